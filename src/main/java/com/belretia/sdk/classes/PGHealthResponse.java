package com.belretia.sdk.classes;

/**
 * A bank's gateway health with the server's message about it.
 */
public class PGHealthResponse {
    private PGHealth health;
    private String message;

    /**
     * Nothing is checked here. The health may be null and the message empty, exactly as passed in.
     */
    public PGHealthResponse(PGHealth health, String message) {
        this.health = health;
        this.message = message;
    }

    public PGHealth getHealth() {
        return health;
    }

    public String getMessage() {
        return message;
    }
}
