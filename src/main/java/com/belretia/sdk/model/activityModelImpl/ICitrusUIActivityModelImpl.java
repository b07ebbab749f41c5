/*
 * Sends gateway payments and cash withdrawals to the client and hands each outcome back to the
 * presenter given at construction. Each method starts one client call with an anonymous callback.
 * The callback's success and error branches each forward the reply, unchanged, to one presenter
 * method.
 */
package com.belretia.sdk.model.activityModelImpl;

import com.belretia.sdk.Callback;
import com.belretia.sdk.CitrusClient;
import com.belretia.sdk.TransactionResponse;
import com.belretia.sdk.classes.CashoutInfo;
import com.belretia.sdk.model.activityModel.ICitrusUIActivityModel;
import com.belretia.sdk.payment.PaymentType;
import com.belretia.sdk.presenter.activityPresenter.ICitrusUIActivityPresenter;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.PaymentResponse;

public class ICitrusUIActivityModelImpl implements ICitrusUIActivityModel {
    /**
     * Receives every result this model produces, and is final, so it stays the same for the
     * model's whole life.
     */
    final ICitrusUIActivityPresenter iCitrusUIActivityPresenter;
    private final CitrusClient citrusClient;

    public ICitrusUIActivityModelImpl(ICitrusUIActivityPresenter iCitrusUIActivityPresenter, CitrusClient citrusClient) {
        this.iCitrusUIActivityPresenter = iCitrusUIActivityPresenter;
        this.citrusClient = citrusClient;
    }

    @Override
    public void pgPayment(PaymentType.PGPayment paymentType) {
        // The payment goes through simpliPay, and the response reaches the presenter as is, with
        // no filtering or retry here.
        citrusClient.simpliPay(paymentType, new Callback<TransactionResponse>() {
            @Override
            public void success(TransactionResponse transactionResponse) {
                iCitrusUIActivityPresenter.notifyPgPaymentSuccess(transactionResponse);
            }

            @Override
            public void error(CitrusError error) {
                iCitrusUIActivityPresenter.notifyPgPaymentError(error);
            }
        });
    }

    @Override
    public void withdrawMoney(CashoutInfo cashoutInfo) {
        // Cashout replies with a PaymentResponse rather than a TransactionResponse, so its results
        // use the separate cash-out notifications.
        citrusClient.cashout(cashoutInfo, new Callback<PaymentResponse>() {
            @Override
            public void success(PaymentResponse paymentResponse) {
                iCitrusUIActivityPresenter.notifyCashOutSuccess(paymentResponse);
            }

            @Override
            public void error(CitrusError error) {
                iCitrusUIActivityPresenter.notifyCashOutError(error);
            }
        });
    }
}
