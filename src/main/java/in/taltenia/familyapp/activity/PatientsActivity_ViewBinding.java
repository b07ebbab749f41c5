/*
 * Connects the patient list view to a PatientsActivity. The constructor looks up the recycler in
 * the given root view and assigns it to the activity. unbind clears that field and the stored
 * target, and throws on a second call.
 */
package in.taltenia.familyapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.moonmonkeylabs.realmrecyclerview.RealmRecyclerView;

import in.taltenia.familyapp.R;

public class PatientsActivity_ViewBinding<T extends PatientsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PatientsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.patientListRecycler = Utils.findRequiredViewAsType(source, R.id.patientList, "field 'patientListRecycler'", RealmRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.patientListRecycler = null;

    this.target = null;
  }
}
