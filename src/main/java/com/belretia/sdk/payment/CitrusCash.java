package com.belretia.sdk.payment;

import com.belretia.sdk.classes.Amount;

/**
 * Cash held in the user's prepaid wallet, used as (part of) a payment.
 */
public class CitrusCash extends PaymentOption {
    public static final String PREPAID_CARD = "PREPAID_CARD";

    public static final Creator<CitrusCash> CREATOR = creator(CitrusCash.class);

    public CitrusCash(Amount amount) {
        // fromJSONObject accepts the PREPAID_CARD mode only when reading wallet options.
        super(PREPAID_CARD, amount);
    }
}
