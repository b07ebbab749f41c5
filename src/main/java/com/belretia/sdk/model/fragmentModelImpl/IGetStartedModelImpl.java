/*
 * Looks up a user by email and mobile number for the get-started screen. linkUserGetProfile passes
 * both values to CitrusClient.linkUserExtended and forwards either the LinkUserExtendedResponse or
 * the CitrusError to the presenter given at construction.
 */
package com.belretia.sdk.model.fragmentModelImpl;

import com.belretia.sdk.Callback;
import com.belretia.sdk.CitrusClient;
import com.belretia.sdk.classes.LinkUserExtendedResponse;
import com.belretia.sdk.model.fragmentModel.IGetStartedModel;
import com.belretia.sdk.presenter.fragmentPresenter.IGetStartedPresenter;
import com.belretia.sdk.response.CitrusError;

public class IGetStartedModelImpl implements IGetStartedModel {
    final IGetStartedPresenter iGetStartedPresenter;
    private final CitrusClient citrusClient;

    public IGetStartedModelImpl(IGetStartedPresenter iGetStartedPresenter, CitrusClient citrusClient) {
        this.citrusClient = citrusClient;
        this.iGetStartedPresenter = iGetStartedPresenter;
    }

    @Override
    public void linkUserGetProfile(final String email, final String mobile) {
        // The email and mobile number are passed to the client exactly as received, with no checks
        // in this class; any validation must happen before this call or inside the client.
        citrusClient.linkUserExtended(email, mobile, new Callback<LinkUserExtendedResponse>() {
            @Override
            public void success(LinkUserExtendedResponse linkUserExtendedResponse) {
                iGetStartedPresenter.notifyFetchUserInfoSuccess(linkUserExtendedResponse);
            }

            @Override
            public void error(CitrusError error) {
                iGetStartedPresenter.notifyFetchUserInfoError(error);
            }
        });
    }
}
