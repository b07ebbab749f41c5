package com.belretia.sdk.presenter.fragmentPresenter;

import com.belretia.sdk.TransactionResponse;
import com.belretia.sdk.payment.PaymentType;
import com.belretia.sdk.response.CitrusError;

/**
 * CVV screen: load money or pay from the wallet with a card once its CVV is given.
 */
public interface IGetCVVPresenter {
    void notifyLoadMoneySuccess(TransactionResponse transactionResponse);

    void notifyLoadMoneyError(CitrusError error);

    /**
     * Each call reports through the notify pair of the same name: loadMoney to notifyLoadMoney,
     * prepaidPay to notifyPrepaidPay.
     */
    void loadMoney(PaymentType.LoadMoney loadMoney);

    void prepaidPay(PaymentType.CitrusCash citrusCashPayment);

    void notifyPrepaidPaySuccess(TransactionResponse transactionResponse);

    void notifyPrepaidPayError(CitrusError error);
}
