/*
 * Connects the account screen's views to an AccountActivity. The constructor looks up the three
 * text fields and the save button in the given root view and stores them in the activity's fields.
 * It then routes button clicks to the activity's save method. unbind reverses this and may be
 * called only once.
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

public class AccountActivity_ViewBinding<T extends AccountActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener from the same view that received it.
   */
  private View btnSaveAccountView;

  @UiThread
  public AccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.accountName = Utils.findRequiredViewAsType(source, R.id.accountName, "field 'accountName'", EditText.class);
    target.accountEmail = Utils.findRequiredViewAsType(source, R.id.accountEmail, "field 'accountEmail'", EditText.class);
    target.accountPhoneNumber = Utils.findRequiredViewAsType(source, R.id.accountPhoneNumber, "field 'accountPhoneNumber'", EditText.class);
    // Found as a plain View first, so the listener below attaches to it before the cast to Button.
    view = Utils.findRequiredView(source, R.id.btnSaveAccount, "field 'btnSaveAccount' and method 'save'");
    target.btnSaveAccount = Utils.castView(view, R.id.btnSaveAccount, "field 'btnSaveAccount'", Button.class);
    btnSaveAccountView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so save is
    // not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call, or one made after the target was cleared, fails here instead of
    // hitting nulls later on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.accountName = null;
    target.accountEmail = null;
    target.accountPhoneNumber = null;
    target.btnSaveAccount = null;

    // The listener is removed so the view no longer holds the anonymous class, which still refers
    // to the activity.
    btnSaveAccountView.setOnClickListener(null);
    btnSaveAccountView = null;

    this.target = null;
  }
}
