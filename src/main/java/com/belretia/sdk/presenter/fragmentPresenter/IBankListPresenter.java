package com.belretia.sdk.presenter.fragmentPresenter;

import com.belretia.sdk.TransactionResponse;
import com.belretia.sdk.payment.MerchantPaymentOption;
import com.belretia.sdk.payment.PaymentType;
import com.belretia.sdk.response.CitrusError;

/**
 * Bank list: the banks for a flow, a tapped row, and paying or loading money from a bank.
 */
public interface IBankListPresenter {
    /**
     * flow picks the list in use, and position is the tapped row. The view's makePayment and
     * addMoneyToWallet take the same position.
     */
    void bankListItemClick(String flow, int position);

    void getMerchantPaymentOption(String flow);

    void loadMoney(PaymentType.LoadMoney loadMoney);

    void prepaidPay(PaymentType.CitrusCash citrusCashPayment);

    /**
     * The notify methods receive the outcomes of getMerchantPaymentOption, loadMoney and
     * prepaidPay, each through its own success and error pair.
     */
    void notifyGetPaymentOptionError(CitrusError error);

    void notifyGetPaymentOptionSuccess(MerchantPaymentOption paymentOption);

    void notifyLoadMoneySuccess(TransactionResponse transactionResponse);

    void notifyLoadMoneyError(CitrusError error);

    void notifyPrepaidPaySuccess(TransactionResponse transactionResponse);

    void notifyPrepaidPayError(CitrusError error);
}
