/*
 * Contract for the wallet home presenter: one callback delivers the balance that was read, and the
 * other reports that the read failed.
 */
package com.belretia.sdk.presenter.fragmentPresenter;

import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.response.CitrusError;

/**
 * Receives the wallet balance.
 */
public interface IWalletHomePresenter {
    void notifyGetBalanceUpdate(Amount amount);

    void notifyGetBalanceError(CitrusError error);
}
