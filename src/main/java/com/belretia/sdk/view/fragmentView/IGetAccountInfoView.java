package com.belretia.sdk.view.fragmentView;

import com.belretia.sdk.classes.CashoutInfo;
import com.belretia.sdk.response.CitrusError;

/**
 * Cash-out account screen. Messages are string resource ids; field is one of the
 * IGetAccountDetailsPresenterImpl error codes.
 */
public interface IGetAccountInfoView {
    void showProgress(int message);

    void hideProgress();

    void onGetCashoutInfoError(CitrusError error);

    void onGetCashoutInfoSuccess(CashoutInfo cashoutInfo);

    void onSaveCashoutInfoError(CitrusError error);

    void onSaveCashoutInfoSuccess();

    /**
     * messageRes is a string resource id, and field tells the view which input to mark.
     */
    void showValidationError(int messageRes, int field);
}
