package com.belretia.sdk.classes;

/**
 * Reply to cancelling an ongoing card-gateway payment.
 */
public class BCCancelResponse {
    /**
     * There are no setters, and a field missing from the reply stays null. Check values before
     * using them.
     */
    private String merchantTransactionId;
    private String responseCode;
    private String responseMessage;

    public String getMerchantTransactionId() {
        return merchantTransactionId;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }
}
