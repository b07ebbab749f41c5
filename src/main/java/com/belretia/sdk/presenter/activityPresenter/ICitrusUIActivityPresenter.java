package com.belretia.sdk.presenter.activityPresenter;

import com.belretia.sdk.TransactionResponse;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.PaymentResponse;

/**
 * Receives the outcome of a gateway payment and of a cash-out.
 */
public interface ICitrusUIActivityPresenter {
    /**
     * Gateway results come as a TransactionResponse and cash-out results as a PaymentResponse;
     * both report errors as a CitrusError.
     */
    void notifyPgPaymentSuccess(TransactionResponse transactionResponse);

    void notifyPgPaymentError(CitrusError error);

    void notifyCashOutSuccess(PaymentResponse paymentResponse);

    void notifyCashOutError(CitrusError error);
}
