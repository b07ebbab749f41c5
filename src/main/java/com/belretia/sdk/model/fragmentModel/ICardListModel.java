/*
 * Declares deleting a saved card, passing its list position along, and fetching the wallet.
 */
package com.belretia.sdk.model.fragmentModel;

import com.belretia.sdk.payment.CardOption;

public interface ICardListModel {
    void deletePaymentOption(CardOption cardOption, int position);

    void getWallet();
}
