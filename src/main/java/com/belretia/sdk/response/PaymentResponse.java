package com.belretia.sdk.response;

import com.belretia.sdk.classes.Amount;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Reply to a wallet payment, a money transfer or a cash-out.
 */
public class PaymentResponse {

    private String transactionId;
    private String status;
    private String message;
    private Amount amount;

    /**
     * @return the parsed reply, or null when the text is not a JSON object
     */
    public static PaymentResponse fromJSON(String json) {
        try {
            // A new Gson each call. Keys missing from the JSON leave their fields null, and null
            // or empty text gives null without an exception.
            return new Gson().fromJson(json, PaymentResponse.class);
        } catch (JsonParseException e) {
            // Malformed text is logged and turned into null, so callers must check for null.
            e.printStackTrace();
            return null;
        }
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
