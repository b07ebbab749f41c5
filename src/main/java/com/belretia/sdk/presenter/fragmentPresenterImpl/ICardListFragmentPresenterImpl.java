/*
 * Loads and deletes saved cards for a card-list view. Each request first shows a progress message
 * and then calls the model, which was built with this presenter. The matching notify method hides
 * the progress and passes the outcome on to the view.
 */
package com.belretia.sdk.presenter.fragmentPresenterImpl;

import com.belretia.sdk.CitrusClient;
import com.belretia.sdk.model.fragmentModel.ICardListModel;
import com.belretia.sdk.model.fragmentModelImpl.ICardListModelImpl;
import com.belretia.sdk.payment.CardOption;
import com.belretia.sdk.presenter.fragmentPresenter.ICardListFragmentPresenter;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.CitrusResponse;
import com.belretia.sdk.ui.R;
import com.belretia.sdk.view.fragmentView.ICardListView;

import java.util.List;

public class ICardListFragmentPresenterImpl implements ICardListFragmentPresenter {

    private final ICardListView iCardListView;
    private final ICardListModel iCardListModel;

    public ICardListFragmentPresenterImpl(ICardListView iCardListView, CitrusClient citrusClient) {
        this.iCardListView = iCardListView;
        iCardListModel = new ICardListModelImpl(this, citrusClient);
    }

    @Override
    public void deletePaymentOption(CardOption paymentOption, int position) {
        iCardListView.showProgress(R.string.deleting_cards);
        iCardListModel.deletePaymentOption(paymentOption, position);
    }

    @Override
    public void getWallet() {
        iCardListView.showProgress(R.string.loading_saved_cards);
        iCardListModel.getWallet();
    }


    @Override
    public void notifyGetWalletSuccess(List paymentOptions) {
        iCardListView.hideProgress();
        iCardListView.onGetWalletSuccess(paymentOptions);
    }

    @Override
    public void notifyGetWalletError(CitrusError error) {
        iCardListView.hideProgress();
        iCardListView.onGetWalletError(error);
    }

    @Override
    public void notifyDeleteOptionSuccess(CitrusResponse citrusResponse, int position) {
        // The CitrusResponse is not used. The position given to deletePaymentOption is passed back
        // so the view can tell which entry was removed.
        iCardListView.hideProgress();
        iCardListView.onDeletePayOptionSuccess(position);
    }

    @Override
    public void notifyDeleteOptionError() {
        // A failed delete only hides the progress; the view receives no error and no position.
        iCardListView.hideProgress();
    }

}
