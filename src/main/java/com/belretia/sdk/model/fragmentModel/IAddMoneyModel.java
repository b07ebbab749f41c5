/*
 * Reuses the wallet home contract unchanged, so it exposes just the balance request.
 */
package com.belretia.sdk.model.fragmentModel;

public interface IAddMoneyModel extends IWalletHomeModel {
}
