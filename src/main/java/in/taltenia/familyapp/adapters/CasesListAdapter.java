/*
 * Adapts CaseRecord results to RowAdapter rows, and binds each row with an intent that opens
 * CaseViewActivity for that record.
 */
package in.taltenia.familyapp.adapters;

import android.content.Context;
import android.content.Intent;

import in.taltenia.familyapp.activity.CaseViewActivity;
import in.taltenia.familyapp.model.CaseRecord;

import io.realm.RealmResults;

/**
 * One row per case (episode, status and description); a tap opens the case under "caseID".
 */
public class CasesListAdapter extends RowAdapter<CaseRecord> {

    public CasesListAdapter(Context context, RealmResults<CaseRecord> realmResults,
                            boolean automaticUpdate, boolean animateResults) {
        super(context, realmResults, automaticUpdate, animateResults);
    }

    @Override
    public void onBindRealmViewHolder(Row holder, int position) {
        CaseRecord caseRecord = realmResults.get(position);
        // The title joins the episode and the status with " - ", so episode 12 with status Open
        // reads "12 - Open". The intent is rebuilt on every bind, so a recycled row carries the id
        // of the record now at this position.
        bind(holder, caseRecord.getEpisodeID() + " - " + caseRecord.getStatus(),
                caseRecord.getCaseDescription(),
                new Intent(holder.itemView.getContext(), CaseViewActivity.class).putExtra("caseID", caseRecord.getId()));
    }
}
