package in.taltenia.familyapp.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import in.taltenia.familyapp.R;

import io.realm.RealmViewHolder;

/**
 * A two-line list row (R.layout.row_item), shared by the app's list adapters.
 */
public class RowViewHolder extends RealmViewHolder {

    public final TextView title;
    public final TextView detail;

    public RowViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item, parent, false));
        title = (TextView) itemView.findViewById(R.id.rowTitle);
        detail = (TextView) itemView.findViewById(R.id.rowDetail);
    }
}
