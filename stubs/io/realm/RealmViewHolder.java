// Stand-in for RealmRecyclerView's io.realm.RealmViewHolder (the library is not served): the row
// holder that RealmBasedRecyclerViewAdapter subclasses use.
package io.realm;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RealmViewHolder extends RecyclerView.ViewHolder {

    public RealmViewHolder(View itemView) {
        super(itemView);
    }
}
