/*
 * Declares the single request that stores a card as a saved payment option.
 */
package com.belretia.sdk.model.fragmentModel;

import com.belretia.sdk.payment.CardOption;

public interface IAddCardModel {
    void savePayOption(CardOption cardOption);
}
