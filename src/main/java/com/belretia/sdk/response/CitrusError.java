package com.belretia.sdk.response;

/**
 * A failed outcome. The status code is set only when the error came with an HTTP response.
 */
public class CitrusError extends CitrusResponse {

    /**
     * Zero until setStatusCode is called.
     */
    private int statusCode;

    public CitrusError(String message, Status status) {
        super(message, status);
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
