package com.belretia.sdk.classes;

import java.util.HashMap;
import java.util.Map;

/**
 * The last known gateway health of every bank, by bank code.
 */
public class AllBanksHealth {
    private static final AllBanksHealth instance = new AllBanksHealth();

    /**
     * Synchronized because the one shared map may be written from more than one thread; a repeated
     * bank code replaces the earlier health.
     */
    private final Map<String, PGHealth> healthByBank = new HashMap<>();

    private AllBanksHealth() {
    }

    public static AllBanksHealth getInstance() {
        return instance;
    }

    public synchronized void addHealthForBank(String bankCode, PGHealth health) {
        healthByBank.put(bankCode, health);
    }
}
