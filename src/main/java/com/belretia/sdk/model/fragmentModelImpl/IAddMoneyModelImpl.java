/*
 * Fetches the wallet balance through the client and passes the amount, or the error, to the
 * presenter given at construction.
 */
package com.belretia.sdk.model.fragmentModelImpl;

import com.belretia.sdk.Callback;
import com.belretia.sdk.CitrusClient;
import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.model.fragmentModel.IAddMoneyModel;
import com.belretia.sdk.presenter.fragmentPresenter.IAddMoneyPresenter;
import com.belretia.sdk.response.CitrusError;

public class IAddMoneyModelImpl implements IAddMoneyModel {
    final IAddMoneyPresenter iAddMoneyPresenter;
    private final CitrusClient citrusClient;

    public IAddMoneyModelImpl(IAddMoneyPresenter iAddMoneyPresenter, CitrusClient citrusClient) {
        this.iAddMoneyPresenter = iAddMoneyPresenter;
        this.citrusClient = citrusClient;
    }

    @Override
    public void getBalance() {
        // No state is kept here, so each call starts a fresh client request and its reply reaches
        // the presenter unchanged.
        citrusClient.getBalance(new Callback<Amount>() {
            @Override
            public void success(Amount amount) {
                iAddMoneyPresenter.notifyGetBalanceUpdate(amount);
            }

            @Override
            public void error(CitrusError error) {
                iAddMoneyPresenter.notifyGetBalanceError(error);
            }
        });
    }
}
