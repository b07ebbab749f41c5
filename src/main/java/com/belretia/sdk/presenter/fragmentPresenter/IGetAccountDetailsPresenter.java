/*
 * Contract for the cash-out account presenter: getCashOutInfo reads the details and
 * saveCashOutInfo stores them, each with a success and an error callback; a successful save
 * returns nothing.
 */
package com.belretia.sdk.presenter.fragmentPresenter;

import com.belretia.sdk.classes.CashoutInfo;
import com.belretia.sdk.response.CitrusError;

/**
 * Cash-out account details: read them, and check and save them.
 */
public interface IGetAccountDetailsPresenter {
    void getCashOutInfo();

    void notifyCashOutInfoError(CitrusError error);

    void notifyCashOutInfoSuccess(CashoutInfo cashoutInfo);

    void notifySaveCashOutInfoError(CitrusError error);

    void notifySaveCashoutInfoSuccess();

    void saveCashOutInfo(CashoutInfo cashoutInfo);
}
