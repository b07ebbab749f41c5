package com.belretia.sdk.dynamicPricing;

import com.belretia.sdk.CitrusUser;
import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.payment.PaymentBill;
import com.belretia.sdk.payment.PaymentOption;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * The price the server set: the original and the altered amount, and the offer token that holds
 * it. The bill, option and user it was asked for are set by the client afterwards.
 */
public class DynamicPricingResponse {
    private Amount originalAmount;
    private Amount alteredAmount;
    private String offerToken;
    private String message;

    /**
     * Transient, so Gson neither reads these from the server's reply nor writes them; they stay
     * null until the setters are called.
     */
    private transient PaymentBill paymentBill;
    private transient PaymentOption paymentOption;
    private transient CitrusUser citrusUser;

    /**
     * @return the response in the JSON text, or null when it is not one
     */
    public static DynamicPricingResponse fromJSON(String json) {
        // Gson throws JsonSyntaxException for malformed text or wrong key types; unknown keys are
        // ignored, missing ones stay null, and null or empty text gives null.
        try {
            return new Gson().fromJson(json, DynamicPricingResponse.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setPaymentBill(PaymentBill paymentBill) {
        this.paymentBill = paymentBill;
    }

    public void setPaymentOption(PaymentOption paymentOption) {
        this.paymentOption = paymentOption;
    }

    public void setCitrusUser(CitrusUser citrusUser) {
        this.citrusUser = citrusUser;
    }

    public Amount getOriginalAmount() {
        return originalAmount;
    }

    public Amount getAlteredAmount() {
        return alteredAmount;
    }

    public String getOfferToken() {
        return offerToken;
    }

    public String getMessage() {
        return message;
    }
}
