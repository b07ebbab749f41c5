/*
 * Presenter for the sign-in step: it hands a password login to a model and turns the model's
 * callbacks into calls on the view. Each outcome first hides the progress that login shows. A
 * failed user lookup and a failed login both reach the view's onLoginError.
 */
package com.belretia.sdk.presenter.fragmentPresenterImpl;

import android.content.Context;

import com.belretia.sdk.CitrusClient;
import com.belretia.sdk.classes.LinkUserExtendedResponse;
import com.belretia.sdk.classes.LinkUserPasswordType;
import com.belretia.sdk.model.fragmentModel.ISignInModel;
import com.belretia.sdk.model.fragmentModelImpl.ISignInModelImpl;
import com.belretia.sdk.presenter.fragmentPresenter.ISignInPresenter;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.CitrusResponse;
import com.belretia.sdk.ui.R;
import com.belretia.sdk.view.fragmentView.ISignInView;

/**
 * Presenter for the sign-in step: signs the user found by the get-started step in with a password.
 */
public class ISignInPresenterImpl implements ISignInPresenter {

    private final ISignInView iSignInView;
    private final ISignInModel iSignInModel;

    public ISignInPresenterImpl(ISignInView iSignInView, Context context) {
        this.iSignInView = iSignInView;
        // The model is given this presenter so it can call the notify methods back, and is given
        // the CitrusClient instance for this context to work with.
        iSignInModel = new ISignInModelImpl(this, CitrusClient.getInstance(context));
    }

    @Override
    public void login(LinkUserExtendedResponse linkUserExtendedResponse, String password) {
        // Progress is shown before the request so that each notify method below can hide it.
        iSignInView.showProgress(R.string.text_signing_in);
        iSignInModel.login(linkUserExtendedResponse, LinkUserPasswordType.PASSWORD, password);
    }

    @Override
    public void notifyFetchUserInfoSuccess(LinkUserExtendedResponse response) {
        // A successful lookup only ends the progress; the user's details are not used here.
        iSignInView.hideProgress();
    }

    @Override
    public void notifyFetchUserInfoError(CitrusError error) {
        iSignInView.hideProgress();
        // A failed lookup is shown to the user in the same way as a failed login.
        iSignInView.onLoginError(error);
    }

    @Override
    public void notifyLoginSuccess(CitrusResponse citrusResponse) {
        iSignInView.hideProgress();
        iSignInView.onLoginSuccess();
    }

    @Override
    public void notifyLoginError(CitrusError error) {
        iSignInView.hideProgress();
        iSignInView.onLoginError(error);
    }
}
