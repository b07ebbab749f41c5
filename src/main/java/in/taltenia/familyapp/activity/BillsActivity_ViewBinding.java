/*
 * Connects the bills list view to a BillsActivity. The constructor looks up the recycler in the
 * given root view and stores it in the activity. unbind clears that field and may be called only
 * once, because a second call throws.
 */
package in.taltenia.familyapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.moonmonkeylabs.realmrecyclerview.RealmRecyclerView;

import in.taltenia.familyapp.R;

public class BillsActivity_ViewBinding<T extends BillsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BillsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.billsListRecycler = Utils.findRequiredViewAsType(source, R.id.billsList, "field 'billsListRecycler'", RealmRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.billsListRecycler = null;

    this.target = null;
  }
}
