/*
 * Extends the balance contract with a membership check, prepaid payment and two wallet fetches,
 * one of which takes a loading flag.
 */
package com.belretia.sdk.model.fragmentModel;

import com.belretia.sdk.payment.PaymentType;

public interface IQuickPayModel extends IWalletHomeModel {

    void isCitrusMember(String email, String phoneNumber);

    void prepaidPay(PaymentType.CitrusCash citrusCash);

    void getWallet(boolean showLoading);

    void getWallet();

}
