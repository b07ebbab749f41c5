/*
 * Callbacks for a get-started screen: it shows the phone field's prefix and cursor position, field
 * errors and progress, then the outcome of linking a user by email and mobile.
 */
package com.belretia.sdk.view.fragmentView;

import android.text.Spannable;

import com.belretia.sdk.classes.LinkUserExtendedResponse;
import com.belretia.sdk.response.CitrusError;

/**
 * Get-started screen. Messages are string resource ids.
 */
public interface IGetStartedView {
    void setPhoneNoPrefix(Spannable phoneNumber);

    void showMobileError(int error);

    void showEmailError(int error);

    void showProgress(int message);

    void setSelection(Spannable phoneNumber, int length);

    void hideProgress();

    void setLinkUserExtendedResponse(LinkUserExtendedResponse linkUserExtendedResponse);

    void onLinkUserSuccess(String email, String mobile);

    void onLinkUserError(CitrusError error);
}
