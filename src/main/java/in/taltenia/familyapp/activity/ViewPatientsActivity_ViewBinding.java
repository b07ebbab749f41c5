/*
 * Binds the patient form's views from a source view tree onto fields of a ViewPatientsActivity,
 * and sends clicks on the save button to its save method. The constructor looks up each view by
 * resource id, casts it and assigns it to the target. unbind reverses this: it nulls those fields,
 * detaches the click listener and clears the target. A second unbind call throws
 * IllegalStateException.
 */
package in.taltenia.familyapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.taltenia.familyapp.R;

public class ViewPatientsActivity_ViewBinding<T extends ViewPatientsActivity> implements Unbinder {
  /**
   * unbind sets this to null, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Holds the raw button view so unbind can still remove its listener after the target's field is
   * nulled.
   */
  private View btnSaveAccountView;

  @UiThread
  public ViewPatientsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted string names the field for the library's error message if the id is absent or the
    // view has the wrong type.
    target.patientFirstName = Utils.findRequiredViewAsType(source, R.id.patientFirstName, "field 'patientFirstName'", EditText.class);
    target.patientLastName = Utils.findRequiredViewAsType(source, R.id.patientLastName, "field 'patientLastName'", EditText.class);
    target.patientGender = Utils.findRequiredViewAsType(source, R.id.patientGender, "field 'patientGender'", EditText.class);
    target.patientAge = Utils.findRequiredViewAsType(source, R.id.patientAge, "field 'patientAge'", EditText.class);
    target.patientWeight = Utils.findRequiredViewAsType(source, R.id.patientWeight, "field 'patientWeight'", EditText.class);
    target.streetAddress = Utils.findRequiredViewAsType(source, R.id.streetAddress, "field 'streetAddress'", EditText.class);
    target.lblArea = Utils.findRequiredViewAsType(source, R.id.lblArea, "field 'lblArea'", EditText.class);
    target.lblCity = Utils.findRequiredViewAsType(source, R.id.lblCity, "field 'lblCity'", EditText.class);
    target.lblZipcode = Utils.findRequiredViewAsType(source, R.id.lblZipcode, "field 'lblZipcode'", EditText.class);
    target.lblState = Utils.findRequiredViewAsType(source, R.id.lblState, "field 'lblState'", EditText.class);
    // The view is looked up once and then cast, so the field and the listener use the same
    // instance.
    View view = Utils.findRequiredView(source, R.id.btnSaveAccount, "field 'btnSaveAccount' and method 'save'");
    target.btnSaveAccount = Utils.castView(view, R.id.btnSaveAccount, "field 'btnSaveAccount'", Button.class);
    btnSaveAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through to save.
        target.save(p0);
      }

    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.patientFirstName = null;
    target.patientLastName = null;
    target.patientGender = null;
    target.patientAge = null;
    target.patientWeight = null;
    target.streetAddress = null;
    target.lblArea = null;
    target.lblCity = null;
    target.lblZipcode = null;
    target.lblState = null;
    target.btnSaveAccount = null;

    // Removing the listener drops the anonymous class's reference to the target.
    btnSaveAccountView.setOnClickListener(null);
    btnSaveAccountView = null;

    // Cleared last, so any later unbind call fails at the guard above.
    this.target = null;
  }
}
