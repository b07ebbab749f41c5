/*
 * A message paired with a SUCCESSFUL or FAILED status, both set once in the constructor;
 * CitrusError extends it for failures.
 */
package com.belretia.sdk.response;

/**
 * A message with its outcome.
 */
public class CitrusResponse {

    public enum Status {
        SUCCESSFUL, FAILED
    }

    private String message;
    private Status status;

    public CitrusResponse(String message, Status status) {
        this.message = message;
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public Status getStatus() {
        return status;
    }
}
