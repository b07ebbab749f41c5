package com.belretia.sdk.dynamicPricing;

import com.belretia.sdk.payment.PaymentBill;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * A request to price a merchant's bill for a given option and user.
 */
public class DynamicPricingRequest {
    private final DynamicPricingRequestType type;
    private final PaymentBill bill;

    public DynamicPricingRequest(DynamicPricingRequestType type, PaymentBill bill) {
        this.type = type;
        this.bill = bill;
    }

    /**
     * @return JSON object text: the bill's merchantTxnId, merchantAccessKey and signature, the
     * originalAmount, and the paymentOption and userDetails when they are set
     */
    public static String toJSON(DynamicPricingRequest request) {
        Gson gson = new Gson();
        // Gson names the tree's keys after PaymentBill's fields, so renaming one of those fields
        // leaves the matching key below holding JSON null rather than failing.
        JsonObject bill = gson.toJsonTree(request.bill).getAsJsonObject();
        JsonObject json = new JsonObject();
        json.add("merchantTxnId", bill.get("merchantTxnId"));
        json.add("merchantAccessKey", bill.get("merchantAccessKey"));
        // The bill keeps it as requestSignature; the pricing body calls it signature.
        json.add("signature", bill.get("requestSignature"));
        json.add("originalAmount", gson.toJsonTree(request.type.getOriginalAmount()));
        // Unset optional parts are left out, not sent as null.
        if (request.type.getPaymentOption() != null) {
            json.add("paymentOption", gson.toJsonTree(request.type.getPaymentOption()));
        }
        if (request.type.getCitrusUser() != null) {
            json.add("userDetails", gson.toJsonTree(request.type.getCitrusUser()));
        }
        return json.toString();
    }
}
