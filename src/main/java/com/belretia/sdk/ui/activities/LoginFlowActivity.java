package com.belretia.sdk.ui.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.belretia.sdk.classes.LinkUserExtendedResponse;
import com.belretia.sdk.ui.events.FragmentCallbacks;
import com.belretia.sdk.ui.fragments.RegisterGetStartedRegistration;

/**
 * The login flow: get started (look the user up), then sign in. The caller may prefill the
 * fields with the extras "email" and "mobile". The flow ends with RESULT_OK once the user is
 * signed in. CitrusClient must be initialised before it starts.
 */
public class LoginFlowActivity extends AppCompatActivity implements FragmentCallbacks {

    private ProgressDialog progressDialog;
    /**
     * Read by the sign-in step. It is not saved across recreation, so after one it is null until
     * set again.
     */
    private LinkUserExtendedResponse linkUserExtendedResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start. After recreation the fragment manager restores the current step,
        // and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, RegisterGetStartedRegistration.newInstance(
                            getIntent().getStringExtra("email"), getIntent().getStringExtra("mobile")))
                    .commit();
        }
    }

    @Override
    public void navigateTo(Fragment fragment, int code) {
        // The step code becomes the back-stack entry's name, so Back returns to the previous step.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .addToBackStack(String.valueOf(code))
                .commit();
    }

    @Override
    public void showProgressDialog(boolean cancelable, String message) {
        // At most one dialog at a time. An open one is dismissed first so it is not left on screen
        // with no reference.
        dismissProgressDialog();
        // Indeterminate; cancelable decides whether Back dismisses it.
        progressDialog = ProgressDialog.show(this, null, message, true, cancelable);
    }

    @Override
    public void dismissProgressDialog() {
        // Does nothing when no dialog is open.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The user the get-started step found; the sign-in step signs that user in.
     */
    public void setLinkUserExtendedResponse(LinkUserExtendedResponse linkUserExtendedResponse) {
        this.linkUserExtendedResponse = linkUserExtendedResponse;
    }

    public LinkUserExtendedResponse getLinkUserExtendedResponse() {
        return linkUserExtendedResponse;
    }
}
