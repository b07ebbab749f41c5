package com.belretia.sdk.payment;

import com.belretia.sdk.classes.Amount;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * A merchant's bill for one payment, as its bill URL returns it. Field names are the JSON keys.
 */
public class PaymentBill {
    /**
     * Field names must stay as they are: Gson reads and writes them as keys, and
     * DynamicPricingRequest reads some of them by key.
     */
    private String merchantTxnId;
    private Amount amount;
    private String requestSignature;
    private String merchantAccessKey;
    private String returnUrl;
    private String notifyUrl;

    /**
     * @return the bill, or null when the text is not a bill
     */
    public static PaymentBill fromJSON(String json) {
        try {
            return new Gson().fromJson(json, PaymentBill.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public Amount getAmount() {
        return amount;
    }
}
