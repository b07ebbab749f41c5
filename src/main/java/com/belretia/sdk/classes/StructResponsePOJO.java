package com.belretia.sdk.classes;

/**
 * Reply to a MOTO card payment.
 */
public class StructResponsePOJO {
    private String txnStatus;
    /**
     * pgTxnId has no getter, so only the status, the merchant id and the message reach callers.
     */
    private String pgTxnId;
    private String merchantTransactionId;
    private String responseMessage;

    public String getTxnStatus() {
        return txnStatus;
    }

    public String getMerchantTransactionId() {
        return merchantTransactionId;
    }

    public String getResponseMessage() {
        return responseMessage;
    }
}
