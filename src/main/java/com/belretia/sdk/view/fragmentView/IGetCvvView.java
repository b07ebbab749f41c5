/*
 * Callbacks for a CVV screen: for loading money and for a prepaid payment, each reports either
 * success with the transaction response or a CitrusError.
 */
package com.belretia.sdk.view.fragmentView;

import com.belretia.sdk.TransactionResponse;
import com.belretia.sdk.response.CitrusError;

/**
 * CVV screen.
 */
public interface IGetCvvView {
    void onLoadMoneySuccess(TransactionResponse transactionResponse);

    void onLoadMoneyError(CitrusError error);

    void onPrepaidPaySuccess(TransactionResponse transactionResponse);

    void onPrepaidPayError(CitrusError error);
}
