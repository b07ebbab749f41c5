/*
 * Declares lookups of load-money and merchant payment options, plus the load-money and prepaid
 * payment requests.
 */
package com.belretia.sdk.model.fragmentModel;

import com.belretia.sdk.payment.PaymentType;

public interface IBankListModel {
    void getLoadMoneyPaymentOption();

    void getMerchantPaymentOption();

    void loadMoney(PaymentType.LoadMoney loadMoney);

    void prepaidPay(PaymentType.CitrusCash citrusCash);
}
