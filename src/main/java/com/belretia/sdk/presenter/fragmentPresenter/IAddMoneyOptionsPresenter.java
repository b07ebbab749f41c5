package com.belretia.sdk.presenter.fragmentPresenter;

import com.belretia.sdk.TransactionResponse;
import com.belretia.sdk.response.CitrusError;

import java.util.List;

/**
 * Receives the saved payment options and the outcome of loading money or paying from the wallet.
 */
public interface IAddMoneyOptionsPresenter {
    /**
     * The list is raw, so its element type is not checked; the receiver must cast each entry.
     */
    void notifyGetWalletSuccess(List list);

    void notifyGetWalletError(CitrusError error);

    void notifyLoadMoneySuccess(TransactionResponse transactionResponse);

    void notifyLoadMoneyError(CitrusError error);

    void notifyPrepaidPaySuccess(TransactionResponse transactionResponse);

    void notifyPrepaidPayError(CitrusError error);
}
