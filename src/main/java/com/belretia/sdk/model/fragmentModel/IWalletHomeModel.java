/*
 * Declares only the balance request, which the add-money and quick-pay models inherit.
 */
package com.belretia.sdk.model.fragmentModel;

public interface IWalletHomeModel {
    void getBalance();
}
