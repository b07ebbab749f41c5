/*
 * Base for the list adapters over Realm results. It creates each row's holder from the shared row
 * layout and gives subclasses bind, which fills the title and detail lines and can attach a tap
 * intent. Subclasses only pick the record at a position and build its texts.
 */
package in.taltenia.familyapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.taltenia.familyapp.R;

import io.realm.RealmBasedRecyclerViewAdapter;
import io.realm.RealmModel;
import io.realm.RealmResults;
import io.realm.RealmViewHolder;

/**
 * The base of the app's list adapters: one two-line row (R.layout.row_item) per record.
 */
public abstract class RowAdapter<T extends RealmModel> extends RealmBasedRecyclerViewAdapter<T, RowAdapter.Row> {

    /**
     * Holds the row's two text views, looked up once when the row is created so that binding does
     * not search the layout again.
     */
    public static class Row extends RealmViewHolder {

        final TextView title;
        final TextView detail;

        Row(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.rowTitle);
            detail = itemView.findViewById(R.id.rowDetail);
        }
    }

    public RowAdapter(Context context, RealmResults<T> realmResults, boolean automaticUpdate, boolean animateResults) {
        super(context, realmResults, automaticUpdate, animateResults);
    }

    @Override
    public Row onCreateRealmViewHolder(ViewGroup viewGroup, int viewType) {
        // The row is inflated with attachToRoot false because the RecyclerView attaches the row
        // itself.
        return new Row(inflater.inflate(R.layout.row_item, viewGroup, false));
    }

    /**
     * Shows the row's two lines; a tap on the row starts the intent, unless it is null.
     */
    protected void bind(Row holder, String title, String detail, final Intent tap) {
        holder.title.setText(title);
        holder.detail.setText(detail);
        if (tap != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored intent is started from the clicked view's own context.
                    v.getContext().startActivity(tap);
                }
            });
        }
    }
}
