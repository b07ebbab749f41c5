/*
 * View contract for the bank list: makePayment and addMoneyToWallet act on a row position, and the
 * other methods show progress, the merchant's payment options and the outcome of loading money or
 * paying from the wallet.
 */
package com.belretia.sdk.view.fragmentView;

import com.belretia.sdk.TransactionResponse;
import com.belretia.sdk.payment.MerchantPaymentOption;
import com.belretia.sdk.response.CitrusError;

/**
 * Bank list screen. Messages are string resource ids.
 */
public interface IBankListView {
    void makePayment(int position);

    void addMoneyToWallet(int position);

    void showProgress(int message);

    void hideProgress();

    void onGetPaymentOptionSuccess(MerchantPaymentOption paymentOption);

    void onLoadMoneySuccess(TransactionResponse transactionResponse);

    void onLoadMoneyError(CitrusError error);

    void onPrepaidPaySuccess(TransactionResponse transactionResponse);

    void onPrepaidPayError(CitrusError error);
}
