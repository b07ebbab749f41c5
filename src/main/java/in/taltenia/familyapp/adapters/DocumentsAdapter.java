package in.taltenia.familyapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import in.taltenia.familyapp.model.Documents;

import io.realm.RealmBasedRecyclerViewAdapter;
import io.realm.RealmResults;

/**
 * One row per caregiver document (name and address); a tap opens the document's URL.
 */
public class DocumentsAdapter extends RealmBasedRecyclerViewAdapter<Documents, RowViewHolder> {

    /**
     * rootView is the showing fragment's view; the rows need nothing from it.
     */
    public DocumentsAdapter(Context context, RealmResults<Documents> realmResults,
                            boolean automaticUpdate, boolean animateResults, ViewGroup rootView) {
        super(context, realmResults, automaticUpdate, animateResults);
    }

    @Override
    public RowViewHolder onCreateRealmViewHolder(ViewGroup viewGroup, int viewType) {
        return new RowViewHolder(viewGroup);
    }

    @Override
    public void onBindRealmViewHolder(RowViewHolder holder, int position) {
        final Documents document = realmResults.get(position);
        holder.title.setText(document.getDocumentName());
        holder.detail.setText(document.getDocumentURL());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(document.getDocumentURL())));
            }
        });
    }
}
