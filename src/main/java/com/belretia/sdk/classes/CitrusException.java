package com.belretia.sdk.classes;

/**
 * Thrown when a payment is built from arguments that fail its checks.
 */
public class CitrusException extends Exception {

    /**
     * This is a checked exception, so callers must handle it. It carries only a message, with no
     * cause.
     */
    public CitrusException(String message) {
        super(message);
    }
}
