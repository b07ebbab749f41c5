// Stand-in for RealmRecyclerView's io.realm.RealmBasedRecyclerViewAdapter (the library is not
// served): a RecyclerView adapter over live RealmResults. With automaticUpdate it is refreshed on
// the main thread after every commit to the in-memory store of Realm.java; animateResults is
// accepted and not used (changes show without animation).
package io.realm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class RealmBasedRecyclerViewAdapter<T extends RealmModel, VH extends RealmViewHolder>
        extends RecyclerView.Adapter<RealmViewHolder> {

    protected final LayoutInflater inflater;
    protected RealmResults<T> realmResults;

    public RealmBasedRecyclerViewAdapter(Context context, RealmResults<T> realmResults,
                                         boolean automaticUpdate, boolean animateResults) {
        this.inflater = LayoutInflater.from(context);
        this.realmResults = realmResults;
        if (automaticUpdate) {
            Realm.addAdapter(this);
        }
    }

    public abstract VH onCreateRealmViewHolder(ViewGroup viewGroup, int viewType);

    public abstract void onBindRealmViewHolder(VH holder, int position);

    @Override
    public RealmViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return onCreateRealmViewHolder(viewGroup, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RealmViewHolder holder, int position) {
        onBindRealmViewHolder((VH) holder, position);
    }

    @Override
    public int getItemCount() {
        return realmResults == null ? 0 : realmResults.size();
    }
}
