/*
 * Connects the login screen's views to a LoginActivity. The constructor looks up the sign-up and
 * sign-in buttons and stores them in the activity. Each button gets a debouncing click listener:
 * sign-up calls showSignUpForm and sign-in calls signIn. The constructor then binds the
 * organisation code, email and password text fields. unbind clears every field and both listeners,
 * and throws if it is called again.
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

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Both raw button views are kept so that unbind can detach their listeners.
   */
  private View signUpButtonView;
  private View signInButtonView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The local view variable is reused for both buttons; each one is saved to its own field
    // before it is reassigned.
    view = Utils.findRequiredView(source, R.id.email_sign_up_button, "field 'btnSignup' and method 'showSignUpForm'");
    target.btnSignup = Utils.castView(view, R.id.email_sign_up_button, "field 'btnSignup'", Button.class);
    signUpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSignUpForm(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.email_sign_in_button, "field 'btnSignin' and method 'signIn'");
    target.btnSignin = Utils.castView(view, R.id.email_sign_in_button, "field 'btnSignin'", Button.class);
    signInButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signIn(p0);
      }
    });
    target.txtOrgCode = Utils.findRequiredViewAsType(source, R.id.orgCode, "field 'txtOrgCode'", EditText.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'txtEmail'", EditText.class);
    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'txtPassword'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guard makes a repeated unbind fail immediately instead of hitting the already cleared
    // view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnSignup = null;
    target.btnSignin = null;
    target.txtOrgCode = null;
    target.txtEmail = null;
    target.txtPassword = null;

    // The listeners capture the activity, so removing them lets the activity be garbage collected
    // after unbinding.
    signUpButtonView.setOnClickListener(null);
    signUpButtonView = null;
    signInButtonView.setOnClickListener(null);
    signInButtonView = null;

    this.target = null;
  }
}
