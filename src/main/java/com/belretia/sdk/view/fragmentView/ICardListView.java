package com.belretia.sdk.view.fragmentView;

import com.belretia.sdk.response.CitrusError;

import java.util.List;

/**
 * Saved cards screen. Messages are string resource ids.
 */
public interface ICardListView {
    void showProgress(int message);

    void hideProgress();

    void onGetWalletSuccess(List paymentOptions);

    void onGetWalletError(CitrusError error);

    /**
     * position is the row given to deletePaymentOption.
     */
    void onDeletePayOptionSuccess(int position);
}
