/*
 * Deletes saved cards and fetches the wallet for a card list presenter, forwarding each client
 * reply. On success, deletion carries the list position through to the notification so the
 * presenter can match the reply to an entry. The wallet fetch passes its list or error straight
 * through.
 */
package com.belretia.sdk.model.fragmentModelImpl;

import com.belretia.sdk.Callback;
import com.belretia.sdk.CitrusClient;
import com.belretia.sdk.model.fragmentModel.ICardListModel;
import com.belretia.sdk.payment.CardOption;
import com.belretia.sdk.presenter.fragmentPresenter.ICardListFragmentPresenter;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.CitrusResponse;

import java.util.List;

public class ICardListModelImpl implements ICardListModel {
    final ICardListFragmentPresenter iCardListFragmentPresenter;

    private final CitrusClient citrusClient;

    public ICardListModelImpl(ICardListFragmentPresenter iCardListFragmentPresenter, CitrusClient citrusClient) {
        this.iCardListFragmentPresenter = iCardListFragmentPresenter;
        this.citrusClient = citrusClient;
    }

    @Override
    public void deletePaymentOption(CardOption cardOption, final int position) {
        citrusClient.deletePaymentOption(cardOption, new Callback<CitrusResponse>() {
            @Override
            public void success(CitrusResponse citrusResponse) {
                iCardListFragmentPresenter.notifyDeleteOptionSuccess(citrusResponse, position);
            }

            @Override
            public void error(CitrusError error) {
                // The error branch drops both the error and the position, so the presenter learns
                // only that a deletion failed, not why or which entry failed.
                iCardListFragmentPresenter.notifyDeleteOptionError();
            }
        });
    }

    @Override
    public void getWallet() {

        // The raw List from the client goes to the presenter as is, and unlike deletion, a failure
        // here passes the error along.
        citrusClient.getWallet(new Callback<List>() {
            @Override
            public void success(List list) {
                iCardListFragmentPresenter.notifyGetWalletSuccess(list);
            }

            @Override
            public void error(CitrusError error) {
                iCardListFragmentPresenter.notifyGetWalletError(error);
            }
        });
    }
}
