/*
 * Fetches payment option lists and starts load-money or prepaid payments, relaying every client
 * reply to a bank list presenter. Both option lookups share one pair of presenter notifications,
 * while each payment has its own pair. Every method makes one client call whose callback branches
 * each forward to a single presenter method.
 */
package com.belretia.sdk.model.fragmentModelImpl;

import com.belretia.sdk.Callback;
import com.belretia.sdk.CitrusClient;
import com.belretia.sdk.TransactionResponse;
import com.belretia.sdk.model.fragmentModel.IBankListModel;
import com.belretia.sdk.payment.MerchantPaymentOption;
import com.belretia.sdk.payment.PaymentType;
import com.belretia.sdk.presenter.fragmentPresenterImpl.IBankListPresenterImpl;
import com.belretia.sdk.response.CitrusError;

public class IBankListModelImpl implements IBankListModel {
    /**
     * The field is typed as the concrete presenter class rather than an interface, so this model
     * can only be built with that class or a subclass of it.
     */
    final IBankListPresenterImpl iBankListPresenter;
    private final CitrusClient citrusClient;

    public IBankListModelImpl(IBankListPresenterImpl iBankListPresenter, CitrusClient citrusClient) {
        this.iBankListPresenter = iBankListPresenter;
        this.citrusClient = citrusClient;
    }

    @Override
    public void getLoadMoneyPaymentOption() {
        // Both option lookups report through the same pair of presenter methods. A result does not
        // say which request produced it.
        citrusClient.getLoadMoneyPaymentOptions(new Callback<MerchantPaymentOption>() {
            @Override
            public void success(MerchantPaymentOption merchantPaymentOption) {
                iBankListPresenter.notifyGetPaymentOptionSuccess(merchantPaymentOption);
            }

            @Override
            public void error(CitrusError error) {
                iBankListPresenter.notifyGetPaymentOptionError(error);
            }
        });
    }

    @Override
    public void getMerchantPaymentOption() {
        // Merchant options arrive as the same MerchantPaymentOption type as load-money options,
        // which is what lets one notification pair serve both lookups.
        citrusClient.getMerchantPaymentOptions(new Callback<MerchantPaymentOption>() {
            @Override
            public void success(MerchantPaymentOption merchantPaymentOption) {
                iBankListPresenter.notifyGetPaymentOptionSuccess(merchantPaymentOption);
            }

            @Override
            public void error(CitrusError error) {
                iBankListPresenter.notifyGetPaymentOptionError(error);
            }
        });
    }

    @Override
    public void loadMoney(PaymentType.LoadMoney loadMoney) {
        // Loads money through simpliPay, and both success and error reach the presenter's
        // load-money notifications.
        citrusClient.simpliPay(loadMoney, new Callback<TransactionResponse>() {
            @Override
            public void success(TransactionResponse transactionResponse) {
                iBankListPresenter.notifyLoadMoneySuccess(transactionResponse);
            }

            @Override
            public void error(CitrusError error) {
                iBankListPresenter.notifyLoadMoneyError(error);
            }
        });
    }

    @Override
    public void prepaidPay(PaymentType.CitrusCash citrusCash) {
        // The prepaid payment uses the same simpliPay call with a CitrusCash payment; only the
        // notifications that receive its reply differ.
        citrusClient.simpliPay(citrusCash, new Callback<TransactionResponse>() {
            @Override
            public void success(TransactionResponse transactionResponse) {
                iBankListPresenter.notifyPrepaidPaySuccess(transactionResponse);
            }

            @Override
            public void error(CitrusError error) {
                iBankListPresenter.notifyPrepaidPayError(error);
            }
        });
    }
}
