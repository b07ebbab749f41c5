package com.belretia.sdk.presenter.fragmentPresenter;

import com.belretia.sdk.payment.CardOption;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.CitrusResponse;

/**
 * Receives the outcome of saving a card, together with the card that was saved.
 */
public interface IAddCardPresenter {
    /**
     * Both calls pass the card back, so the receiver can tell which save finished.
     */
    void notifySavePayOptionSuccess(CitrusResponse citrusResponse, CardOption cardOption);

    void notifySavePayOptionError(CitrusError error, CardOption cardOption);
}
