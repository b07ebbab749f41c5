package in.taltenia.familyapp.adapters;

import android.content.Context;
import android.view.ViewGroup;

import in.taltenia.familyapp.model.Bills;

import io.realm.RealmBasedRecyclerViewAdapter;
import io.realm.RealmResults;

/**
 * One row per invoice: number, amount and status, then its date and period.
 */
public class BillsListAdapter extends RealmBasedRecyclerViewAdapter<Bills, RowViewHolder> {

    public BillsListAdapter(Context context, RealmResults<Bills> realmResults,
                            boolean automaticUpdate, boolean animateResults) {
        super(context, realmResults, automaticUpdate, animateResults);
    }

    @Override
    public RowViewHolder onCreateRealmViewHolder(ViewGroup viewGroup, int viewType) {
        return new RowViewHolder(viewGroup);
    }

    @Override
    public void onBindRealmViewHolder(RowViewHolder holder, int position) {
        Bills bill = realmResults.get(position);
        holder.title.setText(bill.getInvoiceNo() + "  " + bill.getInvoiceAmount() + "  " + bill.getStatus());
        holder.detail.setText(bill.getInvoiceDate() + " (" + bill.getInvoicePeriodFrom() + " to "
                + bill.getInvoicePeriodTo() + ")");
    }
}
