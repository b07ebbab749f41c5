/*
 * Declares the two requests the activity model makes: a gateway payment and a cash withdrawal.
 */
package com.belretia.sdk.model.activityModel;

import com.belretia.sdk.classes.CashoutInfo;
import com.belretia.sdk.payment.PaymentType;

public interface ICitrusUIActivityModel {

    void pgPayment(PaymentType.PGPayment paymentType);

    void withdrawMoney(CashoutInfo cashoutInfo);
}
