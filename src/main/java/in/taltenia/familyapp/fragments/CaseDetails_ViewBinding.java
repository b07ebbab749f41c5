/*
 * Binds the ten TextView fields of a CaseDetails instance to views in a layout and releases them
 * again. The constructor finds each view by its R.id in the source view and assigns it to the
 * matching field on the target. Butterknife's findRequiredViewAsType throws when a view is missing
 * or has the wrong type. unbind sets each of those fields and the stored target to null, so it can
 * be called once per binding.
 */
package in.taltenia.familyapp.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.taltenia.familyapp.R;

public class CaseDetails_ViewBinding<T extends CaseDetails> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  protected T target;

  @UiThread
  public CaseDetails_ViewBinding(T target, View source) {
    this.target = target;

    target.lblPatientName = Utils.findRequiredViewAsType(source, R.id.lblPatientName, "field 'lblPatientName'", TextView.class);
    target.lblPatientAge = Utils.findRequiredViewAsType(source, R.id.lblPatientAge, "field 'lblPatientAge'", TextView.class);
    target.lblPatientWeight = Utils.findRequiredViewAsType(source, R.id.lblPatientWeight, "field 'lblPatientWeight'", TextView.class);
    target.lblMedicalConditions = Utils.findRequiredViewAsType(source, R.id.lblMedicalConditions, "field 'lblMedicalConditions'", TextView.class);
    target.lblGenderPreference = Utils.findRequiredViewAsType(source, R.id.lblGenderPreference, "field 'lblGenderPreference'", TextView.class);
    target.lblLanguagePreference = Utils.findRequiredViewAsType(source, R.id.lblLanguagePreference, "field 'lblLanguagePreference'", TextView.class);
    target.lblEnquirerName = Utils.findRequiredViewAsType(source, R.id.lblEnquirerName, "field 'lblEnquirerName'", TextView.class);
    target.lblEnquirerPhone = Utils.findRequiredViewAsType(source, R.id.lblEnquirerPhone, "field 'lblEnquirerPhone'", TextView.class);
    target.lblEnquirerEmail = Utils.findRequiredViewAsType(source, R.id.lblEnquirerEmail, "field 'lblEnquirerEmail'", TextView.class);
    target.lblAddress = Utils.findRequiredViewAsType(source, R.id.lblAddress, "field 'lblAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lblPatientName = null;
    target.lblPatientAge = null;
    target.lblPatientWeight = null;
    target.lblMedicalConditions = null;
    target.lblGenderPreference = null;
    target.lblLanguagePreference = null;
    target.lblEnquirerName = null;
    target.lblEnquirerPhone = null;
    target.lblEnquirerEmail = null;
    target.lblAddress = null;

    // Drops the reference to the CaseDetails so that this binding object does not keep it in
    // memory.
    this.target = null;
  }
}
