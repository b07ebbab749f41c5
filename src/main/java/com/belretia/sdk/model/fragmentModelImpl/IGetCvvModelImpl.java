/*
 * Handles two payment kinds: a prepaid payment from CitrusCash and a money load. Both go through
 * the same CitrusClient.simpliPay call, and each outcome is routed to presenter methods specific
 * to that payment kind. Because the two requests share one client entry point, the separate
 * anonymous callbacks are what let the presenter tell a prepaid result from a load result.
 */
package com.belretia.sdk.model.fragmentModelImpl;

import com.belretia.sdk.Callback;
import com.belretia.sdk.CitrusClient;
import com.belretia.sdk.TransactionResponse;
import com.belretia.sdk.model.fragmentModel.IGetCvvModel;
import com.belretia.sdk.payment.PaymentType;
import com.belretia.sdk.presenter.fragmentPresenter.IGetCVVPresenter;
import com.belretia.sdk.response.CitrusError;

public class IGetCvvModelImpl implements IGetCvvModel {
    private static final String TAG = IGetCvvModelImpl.class.getSimpleName();
    final IGetCVVPresenter iGetCVVPresenter;
    private final CitrusClient citrusClient;

    public IGetCvvModelImpl(IGetCVVPresenter iGetCVVPresenter, CitrusClient citrusClient) {
        this.citrusClient = citrusClient;
        this.iGetCVVPresenter = iGetCVVPresenter;
    }

    @Override
    public void prepaidPay(PaymentType.CitrusCash citrusCash) {
        // Both branches forward their argument unchanged: the full TransactionResponse on success,
        // the CitrusError on failure.
        citrusClient.simpliPay(citrusCash, new Callback<TransactionResponse>() {
            @Override
            public void success(TransactionResponse transactionResponse) {
                iGetCVVPresenter.notifyPrepaidPaySuccess(transactionResponse);
            }

            @Override
            public void error(CitrusError error) {
                iGetCVVPresenter.notifyPrepaidPayError(error);
            }
        });
    }


    @Override
    public void loadMoney(PaymentType.LoadMoney loadMoney) {
        // Uses the same simpliPay entry point as prepaidPay, but with a LoadMoney request and
        // load-specific presenter notifications, so the presenter can tell which flow finished.
        citrusClient.simpliPay(loadMoney, new Callback<TransactionResponse>() {
            @Override
            public void success(TransactionResponse transactionResponse) {
                iGetCVVPresenter.notifyLoadMoneySuccess(transactionResponse);

            }

            @Override
            public void error(CitrusError error) {
                iGetCVVPresenter.notifyLoadMoneyError(error);

            }
        });
    }
}
