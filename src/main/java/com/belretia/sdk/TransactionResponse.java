package com.belretia.sdk;

import java.util.Locale;

/**
 * Result of a payment made through the SDK.
 */
public class TransactionResponse {

    private final TransactionStatus transactionStatus;
    private final String message;
    private final String transactionId;

    /**
     * The status may be null, since getTransactionStatus gives null for an unknown string.
     */
    public TransactionResponse(TransactionStatus transactionStatus, String message, String transactionId) {
        this.transactionStatus = transactionStatus;
        this.message = message;
        this.transactionId = transactionId;
    }

    public TransactionStatus getTransactionStatus() {
        return transactionStatus;
    }

    public String getMessage() {
        return message;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public enum TransactionStatus {
        SUCCESSFUL, FAILED, CANCELLED;

        /**
         * Reads a gateway status, in either its short or long form and in any case: SUCCESS or
         * SUCCESSFUL, FAIL or FAILED, CANCELED or CANCELLED. Anything else, "" included, gives
         * null.
         */
        public static TransactionStatus getTransactionStatus(String status) {
            if (status == null) {
                return null;
            }
            // Locale.ENGLISH keeps the case mapping independent of the device. In a Turkish
            // locale, "fail" would become "FAİL" and match nothing.
            switch (status.toUpperCase(Locale.ENGLISH)) {
                case "SUCCESS":
                case "SUCCESSFUL":
                    return SUCCESSFUL;
                case "FAIL":
                case "FAILED":
                    return FAILED;
                case "CANCELED":
                case "CANCELLED":
                    return CANCELLED;
                // Callers must handle null as well as the three values.
                default:
                    return null;
            }
        }
    }
}
