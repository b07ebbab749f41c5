/*
 * Contract for the saved-card list presenter: getWallet and deletePaymentOption start the
 * requests, and the notify methods bring back their results; a failed delete carries no error.
 */
package com.belretia.sdk.presenter.fragmentPresenter;

import com.belretia.sdk.payment.CardOption;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.CitrusResponse;

import java.util.List;

/**
 * Saved cards: list them and delete one.
 */
public interface ICardListFragmentPresenter {
    void deletePaymentOption(CardOption paymentOption, int position);

    void getWallet();

    void notifyGetWalletSuccess(List paymentOptions);

    void notifyGetWalletError(CitrusError error);

    /**
     * The reply carries a row position, just as the delete request takes one.
     */
    void notifyDeleteOptionSuccess(CitrusResponse citrusResponse, int position);

    void notifyDeleteOptionError();
}
