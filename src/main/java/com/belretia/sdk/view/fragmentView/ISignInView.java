package com.belretia.sdk.view.fragmentView;

import com.belretia.sdk.response.CitrusError;

/**
 * Sign-in screen. Messages are string resource ids.
 */
public interface ISignInView {
    void showProgress(int message);

    void hideProgress();

    /**
     * Called after hideProgress. The sign-in screen ends the flow here.
     */
    void onLoginSuccess();

    void onLoginError(CitrusError error);
}
