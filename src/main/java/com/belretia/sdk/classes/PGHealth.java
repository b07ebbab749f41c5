package com.belretia.sdk.classes;

/**
 * How well the gateway reaches a bank right now.
 */
public enum PGHealth {
    GOOD,
    AVERAGE,
    BAD;

    /**
     * @return the health the server's text names, ignoring case; GOOD when it names none, as a
     * bank is taken to be healthy unless reported otherwise
     */
    public static PGHealth getPGHealth(String health) {
        for (PGHealth value : values()) {
            // equalsIgnoreCase(null) is false, so a null health falls through to GOOD.
            if (value.name().equalsIgnoreCase(health)) {
                return value;
            }
        }
        return GOOD;
    }
}
