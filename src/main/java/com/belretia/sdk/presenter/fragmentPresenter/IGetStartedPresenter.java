package com.belretia.sdk.presenter.fragmentPresenter;

import android.text.Spannable;

import com.belretia.sdk.classes.LinkUserExtendedResponse;
import com.belretia.sdk.response.CitrusError;

/**
 * Get-started screen: the "+91- " phone prefix, the check of phone and e-mail, and the user lookup.
 */
public interface IGetStartedPresenter {
    void addPhoneNumberPrefix(String phoneNumber);

    /**
     * Both fields are checked before the lookup. Its outcome comes through the notify pair.
     */
    void validateAndGetProfile(String email, String phoneNo);

    /**
     * length is the cursor position within text, for example just after the prefix.
     */
    void setSelection(Spannable text, int length);

    void notifyFetchUserInfoSuccess(LinkUserExtendedResponse response);

    void notifyFetchUserInfoError(CitrusError citrusError);
}
