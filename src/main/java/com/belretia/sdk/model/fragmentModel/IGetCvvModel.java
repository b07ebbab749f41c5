/*
 * Declares the same two payment requests found on other models: loading money and prepaid payment.
 */
package com.belretia.sdk.model.fragmentModel;

import com.belretia.sdk.payment.PaymentType;

public interface IGetCvvModel {
    void loadMoney(PaymentType.LoadMoney loadMoney);

    void prepaidPay(PaymentType.CitrusCash citrusCash);
}
