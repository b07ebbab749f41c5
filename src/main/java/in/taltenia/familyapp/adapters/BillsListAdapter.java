/*
 * Adapts stored Bills records to RowAdapter's two-line rows; bill rows get no tap action.
 */
package in.taltenia.familyapp.adapters;

import android.content.Context;

import in.taltenia.familyapp.model.Bills;

import io.realm.RealmResults;

/**
 * One row per invoice: number, amount and status, then its date and period.
 */
public class BillsListAdapter extends RowAdapter<Bills> {

    public BillsListAdapter(Context context, RealmResults<Bills> realmResults,
                            boolean automaticUpdate, boolean animateResults) {
        super(context, realmResults, automaticUpdate, animateResults);
    }

    @Override
    public void onBindRealmViewHolder(Row holder, int position) {
        Bills bill = realmResults.get(position);
        // For example, invoice 17 with amount 450 and status Paid gives the title "17  450  Paid",
        // separated by two spaces; the detail is the invoice date followed by the period in
        // brackets.
        bind(holder, bill.getInvoiceNo() + "  " + bill.getInvoiceAmount() + "  " + bill.getStatus(),
                bill.getInvoiceDate() + " (" + bill.getInvoicePeriodFrom() + " to " + bill.getInvoicePeriodTo() + ")",
                null);
    }
}
