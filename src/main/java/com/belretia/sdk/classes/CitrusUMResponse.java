package com.belretia.sdk.classes;

/**
 * Reply of the user-management service: a code and a message.
 */
public class CitrusUMResponse {
    /**
     * responseCode has no getter. Subclasses and callers see only the message.
     */
    private String responseCode;
    private String responseMessage;

    public String getResponseMessage() {
        return responseMessage;
    }
}
