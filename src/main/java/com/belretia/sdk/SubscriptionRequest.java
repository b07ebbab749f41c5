package com.belretia.sdk;

import android.text.TextUtils;

/**
 * Asks for an auto-load subscription: when the wallet falls below the threshold amount, the load
 * amount is loaded from a card, either given by its details or saved (token).
 */
public class SubscriptionRequest {
    /**
     * Not final, because the card constructor assigns these after delegating to the token
     * constructor.
     */
    private String pan;
    private String expiry;
    private String holder;
    private String token;
    private final String authRefId;
    /**
     * Amounts are kept as given, with no parsing or range check.
     */
    private final String thresholdAmount;
    private final String loadAmount;
    private final String type;

    /**
     * A subscription on a saved card.
     */
    public SubscriptionRequest(String token, String authRefId, String thresholdAmount, String loadAmount, String type) {
        this.token = token;
        this.authRefId = authRefId;
        this.thresholdAmount = thresholdAmount;
        this.loadAmount = loadAmount;
        this.type = type;
    }

    /**
     * A subscription on a card given by its number (pan), expiry and holder.
     */
    public SubscriptionRequest(String pan, String expiry, String holder, String authRefId, String thresholdAmount, String loadAmount, String type) {
        // The token is null, so isSavedCardSubscription is false for a request built from card
        // details.
        this(null, authRefId, thresholdAmount, loadAmount, type);
        this.pan = pan;
        this.expiry = expiry;
        this.holder = holder;
    }

    public boolean isSavedCardSubscription() {
        // Only the token decides. A saved-card request built with "" reads as a card-details one
        // whose pan is null.
        return !TextUtils.isEmpty(token);
    }

    public String getPan() {
        return pan;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getHolder() {
        return holder;
    }

    public String getToken() {
        return token;
    }

    public String getAuthRefId() {
        return authRefId;
    }

    public String getThresholdAmount() {
        return thresholdAmount;
    }

    public String getLoadAmount() {
        return loadAmount;
    }

    public String getType() {
        return type;
    }
}
