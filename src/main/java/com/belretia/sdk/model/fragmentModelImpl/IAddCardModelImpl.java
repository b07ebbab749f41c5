/*
 * Saves a card through the client and reports the outcome to the presenter given at construction.
 * The single method passes one anonymous callback. Its success branch and its error branch each
 * call one presenter method, and both pass along the card that was saved.
 */
package com.belretia.sdk.model.fragmentModelImpl;

import com.belretia.sdk.Callback;
import com.belretia.sdk.CitrusClient;
import com.belretia.sdk.model.fragmentModel.IAddCardModel;
import com.belretia.sdk.payment.CardOption;
import com.belretia.sdk.presenter.fragmentPresenter.IAddCardPresenter;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.CitrusResponse;

public class IAddCardModelImpl implements IAddCardModel {
    final IAddCardPresenter iAddCardPresenter;
    private final CitrusClient citrusClient;

    public IAddCardModelImpl(IAddCardPresenter iAddCardPresenter, CitrusClient citrusClient) {
        this.iAddCardPresenter = iAddCardPresenter;
        this.citrusClient = citrusClient;
    }

    @Override
    public void savePayOption(final CardOption cardOption) {
        // The card is final so both callback branches can return it with the reply, which lets the
        // presenter tell which card the result concerns.
        citrusClient.savePaymentOption(cardOption, new Callback<CitrusResponse>() {
            @Override
            public void success(CitrusResponse citrusResponse) {
                iAddCardPresenter.notifySavePayOptionSuccess(citrusResponse, cardOption);
            }

            @Override
            public void error(CitrusError error) {
                iAddCardPresenter.notifySavePayOptionError(error, cardOption);
            }
        });
    }
}
