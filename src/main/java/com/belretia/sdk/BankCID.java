package com.belretia.sdk;

/**
 * A bank's code, as bank lists and health checks name the bank.
 */
public class BankCID {
    /**
     * Set once by the constructor and never changed afterwards. No null check is made.
     */
    private final String bankCID;

    public BankCID(String bankCID) {
        this.bankCID = bankCID;
    }
}
