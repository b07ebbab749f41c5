package com.belretia.sdk.presenter.fragmentPresenter;

import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.response.CitrusError;

/**
 * Add-money screen: the wallet balance and the check of the amount to add.
 */
public interface IAddMoneyPresenter {
    /**
     * Starts the balance fetch. The outcome comes back through notifyGetBalanceUpdate or
     * notifyGetBalanceError.
     */
    void getBalance();

    void notifyGetBalanceError(CitrusError error);

    void notifyGetBalanceUpdate(Amount amount);

    void validateAndAddAmount(String inputAmount, boolean shouldCheckLimit, String maxAddMoney, double disableMinAmountBelow);
}
