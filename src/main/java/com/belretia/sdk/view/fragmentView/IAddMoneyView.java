/*
 * View contract for the add-money screen: it shows progress, the balance and errors, then moves on
 * to the options step with the amount and whether the limit check applies.
 */
package com.belretia.sdk.view.fragmentView;

import com.belretia.sdk.classes.Amount;

/**
 * Add-money screen. Messages are string resource ids.
 */
public interface IAddMoneyView {
    void showProgress(int message);

    void hideProgress();

    void showBalance(Amount amount);

    void hideKeyboard();

    void showErrorMessage(int message);

    void navigateToAddMoneyOptions(String amount, boolean shouldCheckLimit);
}
