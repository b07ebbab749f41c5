/*
 * Runs sign-in in two steps. First, linkUserGetProfile looks the user up by email and mobile
 * number. Then login signs in using the LinkUserExtendedResponse from that lookup, plus a password
 * type and a password. This class does not keep the lookup response, so the caller must hold it
 * and pass it back into login. Each step reports to its own pair of presenter notify methods.
 */
package com.belretia.sdk.model.fragmentModelImpl;

import com.belretia.sdk.Callback;
import com.belretia.sdk.CitrusClient;
import com.belretia.sdk.classes.LinkUserExtendedResponse;
import com.belretia.sdk.classes.LinkUserPasswordType;
import com.belretia.sdk.model.fragmentModel.ISignInModel;
import com.belretia.sdk.presenter.fragmentPresenter.ISignInPresenter;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.CitrusResponse;

public class ISignInModelImpl implements ISignInModel {
    final ISignInPresenter iSignInPresenter;
    private final CitrusClient citrusClient;

    public ISignInModelImpl(ISignInPresenter iSignInPresenter, CitrusClient citrusClient) {
        this.citrusClient = citrusClient;
        this.iSignInPresenter = iSignInPresenter;
    }

    @Override
    public void linkUserGetProfile(final String email, final String mobile) {
        citrusClient.linkUserExtended(email, mobile, new Callback<LinkUserExtendedResponse>() {
            @Override
            public void success(LinkUserExtendedResponse linkUserExtendedResponse) {
                iSignInPresenter.notifyFetchUserInfoSuccess(linkUserExtendedResponse);
            }

            @Override
            public void error(CitrusError error) {
                iSignInPresenter.notifyFetchUserInfoError(error);
            }
        });
    }

    @Override
    public void login(LinkUserExtendedResponse linkUserResponse, LinkUserPasswordType passwordType, String password) {
        // The response, password type and password are handed to the client unchanged; the
        // CitrusResponse on success or the CitrusError on failure goes straight to the presenter.
        citrusClient.linkUserExtendedSignIn(linkUserResponse, passwordType, password, new Callback<CitrusResponse>() {
            @Override
            public void success(CitrusResponse citrusResponse) {
                iSignInPresenter.notifyLoginSuccess(citrusResponse);
            }

            @Override
            public void error(CitrusError error) {
                iSignInPresenter.notifyLoginError(error);
            }
        });
    }
}
