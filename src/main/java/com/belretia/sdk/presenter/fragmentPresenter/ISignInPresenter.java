package com.belretia.sdk.presenter.fragmentPresenter;

import com.belretia.sdk.classes.LinkUserExtendedResponse;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.CitrusResponse;

/**
 * Sign-in step: signs the looked-up user in, and receives the lookup and the sign-in outcome.
 */
public interface ISignInPresenter {
    /**
     * Signs in the user from the get-started lookup with this password. The outcome comes through
     * notifyLoginSuccess or notifyLoginError.
     */
    void login(LinkUserExtendedResponse linkUserExtendedResponse, String password);

    void notifyFetchUserInfoSuccess(LinkUserExtendedResponse response);

    void notifyFetchUserInfoError(CitrusError error);

    void notifyLoginSuccess(CitrusResponse citrusResponse);

    void notifyLoginError(CitrusError error);
}
