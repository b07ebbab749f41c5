package com.belretia.sdk.payment;

import com.belretia.sdk.classes.Amount;

/**
 * Merchant virtual currency in the user's wallet, used as (part of) a payment.
 */
public class MVCOption extends PaymentOption {
    public static final String MVC = "MVC";

    public static final Creator<MVCOption> CREATOR = creator(MVCOption.class);

    public MVCOption(Amount amount, String name) {
        super(MVC, amount);
        // Kept in the inherited name field, so it is serialised under the "name" key.
        this.name = name;
    }
}
