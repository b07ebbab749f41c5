/*
 * Connects the cashout-account screen's presenter to CitrusClient. Each method starts one client
 * request and gives the client an anonymous Callback. That callback's success and error branches
 * forward the outcome to the matching presenter notify method. The presenter and client are fixed
 * at construction and shared by both methods, and nothing else is stored, so results reach the
 * caller only through the presenter, never as return values.
 */
package com.belretia.sdk.model.fragmentModelImpl;

import com.belretia.sdk.Callback;
import com.belretia.sdk.CitrusClient;
import com.belretia.sdk.classes.CashoutInfo;
import com.belretia.sdk.model.fragmentModel.IGetAccountInfoModel;
import com.belretia.sdk.presenter.fragmentPresenter.IGetAccountDetailsPresenter;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.CitrusResponse;

public class IGetAccountInfoModelImpl implements IGetAccountInfoModel {
    /**
     * Package-private and final, set once by the constructor; every callback in this class reports
     * back through it.
     */
    final IGetAccountDetailsPresenter iGetAccountDetailsPresenter;
    private final CitrusClient citrusClient;

    public IGetAccountInfoModelImpl(IGetAccountDetailsPresenter iGetAccountDetailsPresenter, CitrusClient citrusClient) {
        this.iGetAccountDetailsPresenter = iGetAccountDetailsPresenter;
        this.citrusClient = citrusClient;
    }


    @Override
    public void onGetCashoutAccountInfo() {
        citrusClient.getCashoutInfo(new Callback<CashoutInfo>() {
            @Override
            public void success(CashoutInfo cashoutInfo) {
                iGetAccountDetailsPresenter.notifyCashOutInfoSuccess(cashoutInfo);
            }

            @Override
            public void error(CitrusError error) {
                iGetAccountDetailsPresenter.notifyCashOutInfoError(error);

            }
        });
    }

    @Override
    public void onSaveCashoutAccountInfo(CashoutInfo cashoutInfo) {
        // The CitrusResponse from a successful save is dropped, and the presenter only learns that
        // the save succeeded; on failure the CitrusError is passed through unchanged.
        citrusClient.saveCashoutInfo(cashoutInfo, new Callback<CitrusResponse>() {
            @Override
            public void success(CitrusResponse citrusResponse) {
                iGetAccountDetailsPresenter.notifySaveCashoutInfoSuccess();
            }

            @Override
            public void error(CitrusError error) {
                iGetAccountDetailsPresenter.notifySaveCashOutInfoError(error);

            }
        });
    }
}
