package in.taltenia.familyapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import in.taltenia.familyapp.model.Documents;

import io.realm.RealmResults;

/**
 * One row per caregiver document (name and address); a tap opens the document's URL.
 */
public class DocumentsAdapter extends RowAdapter<Documents> {

    /**
     * rootView is the showing fragment's view; the rows need nothing from it.
     */
    public DocumentsAdapter(Context context, RealmResults<Documents> realmResults,
                            boolean automaticUpdate, boolean animateResults, ViewGroup rootView) {
        // rootView is not passed on or kept.
        super(context, realmResults, automaticUpdate, animateResults);
    }

    @Override
    public void onBindRealmViewHolder(Row holder, int position) {
        Documents document = realmResults.get(position);
        // The URL is both the second line and the VIEW intent's data. Which app opens it is left
        // to the system.
        bind(holder, document.getDocumentName(),
                document.getDocumentURL(),
                new Intent(Intent.ACTION_VIEW, Uri.parse(document.getDocumentURL())));
    }
}
