package com.belretia.sdk.presenter.fragmentPresenterImpl;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.belretia.sdk.CitrusClient;
import com.belretia.sdk.classes.LinkUserExtendedResponse;
import com.belretia.sdk.classes.LinkUserSignInType;
import com.belretia.sdk.model.fragmentModel.IGetStartedModel;
import com.belretia.sdk.model.fragmentModelImpl.IGetStartedModelImpl;
import com.belretia.sdk.presenter.fragmentPresenter.IGetStartedPresenter;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.ui.R;
import com.belretia.sdk.ui.utils.Utils;
import com.belretia.sdk.view.fragmentView.IGetStartedView;

/**
 * Presenter for the get-started screen. Phone numbers are shown with the "+91- " prefix, which is
 * stripped again before validation.
 */
public class IGetStartedPresenterImpl implements IGetStartedPresenter {

    private IGetStartedView iGetStartedView;
    private IGetStartedModel iGetStartedModel;

    public IGetStartedPresenterImpl(IGetStartedView iGetStartedView, Context context) {
        this.iGetStartedView = iGetStartedView;
        iGetStartedModel = new IGetStartedModelImpl(this, CitrusClient.getInstance(context));
    }

    @Override
    public void addPhoneNumberPrefix(String phoneNumber) {
        SpannableString prefixedNumber;

        // Input already carrying the prefix is kept as is. Digits get the prefix, e.g.
        // "9876543210" becomes "+91- 9876543210". A prefix that lost one character, e.g.
        // "+91-98765", gets it whole again before the digits. Anything else, including null, is
        // replaced by the bare prefix.
        if (phoneNumber != null && phoneNumber.startsWith("+91- ")) {
            prefixedNumber = new SpannableString(phoneNumber);
        } else if (phoneNumber != null && TextUtils.isDigitsOnly(phoneNumber)) {
            prefixedNumber = new SpannableString("+91- " + phoneNumber);
        } else if (phoneNumber != null && phoneNumber.matches("(91- |\\+1- |\\+9- |\\+91 |\\+91-).*")) {
            prefixedNumber = new SpannableString("+91- " + phoneNumber.substring(4));
        } else {
            prefixedNumber = new SpannableString("+91- ");
        }

        //Set prefix in edittext
        iGetStartedView.setPhoneNoPrefix(prefixedNumber);
    }

    @Override
    public void validateAndGetProfile(String email, String phoneNo) {

        // phoneNo must be non-null. Every occurrence of the prefix is removed and whitespace
        // trimmed, so a field holding only the prefix becomes empty. The prefix is matched without
        // its space, since the field's text comes trimmed and "+91- " then ends in "+91-".
        phoneNo = phoneNo.replace("+91-", "").trim();

        //Validate phone number

        if (TextUtils.isEmpty(phoneNo)) {
            iGetStartedView.showMobileError(R.string.err_phone_empty);
        } else if (!Utils.isValidPhone(phoneNo)) {
            iGetStartedView.showMobileError(R.string.err_phone_not_valid);
        }

        //Validate email
        else if (TextUtils.isEmpty(email)) {
            iGetStartedView.showEmailError(R.string.err_email_empty);
        } else if (!Utils.isValidEmail(email)) {
            iGetStartedView.showEmailError(R.string.email_not_valid);
        }
        //send user request
        else {
            // The profile lookup runs only when both fields pass.
            iGetStartedView.showProgress(R.string.text_searching_user);
            iGetStartedModel.linkUserGetProfile(email, phoneNo);
        }

    }

    @Override
    public void setSelection(Spannable text, int length) {
        iGetStartedView.setSelection(text, length);
    }

    @Override
    public void notifyFetchUserInfoSuccess(LinkUserExtendedResponse response) {
        iGetStartedView.hideProgress();
        // A null response hides progress but calls neither onLinkUserSuccess nor onLinkUserError.
        if (response != null) {
            iGetStartedView.setLinkUserExtendedResponse(response);

            String linkUserEmail = response.getLinkUserEmail();
            // For the EOtp sign-in types the mobile the user typed is reported; otherwise the
            // mobile linked to the account is used.
            String linkUserMobile = (response.getLinkUserSignInType() == LinkUserSignInType.SignInTypeEOtp
                    || response.getLinkUserSignInType() == LinkUserSignInType.SignInTypeEOtpOrPassword) ?
                    response.getRequestedMobile() : response.getLinkUserMobile();

            iGetStartedView.onLinkUserSuccess(linkUserEmail, linkUserMobile);
        }
    }

    @Override
    public void notifyFetchUserInfoError(CitrusError citrusError) {
        iGetStartedView.hideProgress();
        iGetStartedView.onLinkUserError(citrusError);
    }
}
