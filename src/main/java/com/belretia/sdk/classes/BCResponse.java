package com.belretia.sdk.classes;

/**
 * Reply to a card-gateway payment: where to send the user to authenticate it.
 */
public class BCResponse {
    /**
     * There are no setters, and any field missing from the reply stays null, the redirect URL
     * included. Check it before opening it.
     */
    private String redirectUrl;
    private String merchantTransactionId;
    private String responseCode;
    private String responseMessage;

    public String getRedirectUrl() {
        return redirectUrl;
    }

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
