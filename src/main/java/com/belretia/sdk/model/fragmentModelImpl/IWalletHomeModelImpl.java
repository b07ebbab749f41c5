/*
 * Fetches the wallet balance for the wallet home screen. getBalance calls CitrusClient.getBalance
 * and passes the resulting Amount, or the CitrusError on failure, to the presenter held since
 * construction.
 */
package com.belretia.sdk.model.fragmentModelImpl;

import com.belretia.sdk.Callback;
import com.belretia.sdk.CitrusClient;
import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.model.fragmentModel.IWalletHomeModel;
import com.belretia.sdk.presenter.fragmentPresenter.IWalletHomePresenter;
import com.belretia.sdk.response.CitrusError;

public class IWalletHomeModelImpl implements IWalletHomeModel {
    final IWalletHomePresenter iWalletHomePresenter;
    private final CitrusClient citrusClient;

    public IWalletHomeModelImpl(IWalletHomePresenter iWalletHomePresenter, CitrusClient citrusClient) {
        this.citrusClient = citrusClient;
        this.iWalletHomePresenter = iWalletHomePresenter;
    }

    @Override
    public void getBalance() {
        // Nothing is cached here: each call sends a new request, and the presenter is notified
        // again for every call.
        citrusClient.getBalance(new Callback<Amount>() {
            @Override
            public void success(Amount amount) {
                iWalletHomePresenter.notifyGetBalanceUpdate(amount);

            }

            @Override
            public void error(CitrusError error) {
                iWalletHomePresenter.notifyGetBalanceError(error);

            }
        });
    }
}
