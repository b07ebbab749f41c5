package com.belretia.sdk.ui.events;

import android.support.v4.app.Fragment;

/**
 * What the login flow's fragments ask of the activity that hosts them.
 */
public interface FragmentCallbacks {

    /**
     * Shows the fragment in place of the current one; code names the step.
     */
    void navigateTo(Fragment fragment, int code);

    /**
     * Replaces any dialog already shown. cancelable decides whether Back dismisses it.
     */
    void showProgressDialog(boolean cancelable, String message);

    void dismissProgressDialog();
}
