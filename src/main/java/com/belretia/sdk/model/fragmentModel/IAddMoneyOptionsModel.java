/*
 * Declares a wallet lookup plus two payment requests: loading money and paying from prepaid cash.
 */
package com.belretia.sdk.model.fragmentModel;

import com.belretia.sdk.payment.PaymentType;

public interface IAddMoneyOptionsModel {
    void getWallet();

    void loadMoney(PaymentType.LoadMoney loadMoney);

    void prepaidPay(PaymentType.CitrusCash citrusCash);
}
