/*
 * Runs a wallet lookup and two payment flows, forwarding each client reply to the presenter given
 * at construction. Both payments go through the same simpliPay call. They differ only in the
 * payment type passed in and in which presenter notifications receive the reply. Nothing is
 * cached, so each repeated call starts a new request.
 */
package com.belretia.sdk.model.fragmentModelImpl;

import com.belretia.sdk.Callback;
import com.belretia.sdk.CitrusClient;
import com.belretia.sdk.TransactionResponse;
import com.belretia.sdk.model.fragmentModel.IAddMoneyOptionsModel;
import com.belretia.sdk.payment.PaymentType;
import com.belretia.sdk.presenter.fragmentPresenter.IAddMoneyOptionsPresenter;
import com.belretia.sdk.response.CitrusError;

import java.util.List;

public class IAddMoneyOptionsModelImpl implements IAddMoneyOptionsModel {
    final IAddMoneyOptionsPresenter iAddMoneyOptionsPresenter;
    private final CitrusClient citrusClient;

    public IAddMoneyOptionsModelImpl(IAddMoneyOptionsPresenter iAddMoneyOptionsPresenter, CitrusClient citrusClient) {
        this.iAddMoneyOptionsPresenter = iAddMoneyOptionsPresenter;
        this.citrusClient = citrusClient;
    }


    @Override
    public void getWallet() {
        // The callback uses the raw List type, so the presenter gets a list whose element type is
        // not fixed by this code.
        citrusClient.getWallet(new Callback<List>() {
            @Override
            public void success(List list) {
                iAddMoneyOptionsPresenter.notifyGetWalletSuccess(list);
            }

            @Override
            public void error(CitrusError error) {
                iAddMoneyOptionsPresenter.notifyGetWalletError(error);
            }
        });
    }

    @Override
    public void loadMoney(PaymentType.LoadMoney loadMoney) {
        // A LoadMoney payment reports through the load-money notifications, kept apart from the
        // prepaid ones so the presenter knows which flow finished.
        citrusClient.simpliPay(loadMoney, new Callback<TransactionResponse>() {
            @Override
            public void success(TransactionResponse transactionResponse) {
                iAddMoneyOptionsPresenter.notifyLoadMoneySuccess(transactionResponse);
            }

            @Override
            public void error(CitrusError error) {
                iAddMoneyOptionsPresenter.notifyLoadMoneyError(error);
            }
        });
    }

    @Override
    public void prepaidPay(PaymentType.CitrusCash citrusCash) {

        // This is the same client call as loadMoney but with a CitrusCash payment, and it reports
        // through the prepaid notifications.
        citrusClient.simpliPay(citrusCash, new Callback<TransactionResponse>() {
            @Override
            public void success(TransactionResponse transactionResponse) {
                iAddMoneyOptionsPresenter.notifyPrepaidPaySuccess(transactionResponse);
            }

            @Override
            public void error(CitrusError error) {
                iAddMoneyOptionsPresenter.notifyPrepaidPayError(error);
            }
        });
    }
}
