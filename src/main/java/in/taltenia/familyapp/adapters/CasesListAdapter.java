package in.taltenia.familyapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import in.taltenia.familyapp.activity.CaseViewActivity;
import in.taltenia.familyapp.model.CaseRecord;

import io.realm.RealmBasedRecyclerViewAdapter;
import io.realm.RealmResults;

/**
 * One row per case (episode, status and description); a tap opens the case under "caseID".
 */
public class CasesListAdapter extends RealmBasedRecyclerViewAdapter<CaseRecord, RowViewHolder> {

    public CasesListAdapter(Context context, RealmResults<CaseRecord> realmResults,
                            boolean automaticUpdate, boolean animateResults) {
        super(context, realmResults, automaticUpdate, animateResults);
    }

    @Override
    public RowViewHolder onCreateRealmViewHolder(ViewGroup viewGroup, int viewType) {
        return new RowViewHolder(viewGroup);
    }

    @Override
    public void onBindRealmViewHolder(RowViewHolder holder, int position) {
        final CaseRecord caseRecord = realmResults.get(position);
        holder.title.setText(caseRecord.getEpisodeID() + " - " + caseRecord.getStatus());
        holder.detail.setText(caseRecord.getCaseDescription());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(), CaseViewActivity.class);
                i.putExtra("caseID", caseRecord.getId());
                v.getContext().startActivity(i);
            }
        });
    }
}
