package com.belretia.sdk.classes;

/**
 * Changes an auto-load subscription's amounts and, when an auth ref id is given, its card.
 */
public class UpdateSubscriptionRequest {
    private final String subscriptionId;
    /**
     * Both amounts stay as the text passed in. Nothing here checks that they are numbers,
     * positive, or in any order.
     */
    private final String thresholdAmount;
    private final String loadAmount;
    private final String authRefId;

    /**
     * All fields are final, so any change to a subscription needs a new request.
     */
    public UpdateSubscriptionRequest(String subscriptionId, String thresholdAmount, String loadAmount, String authRefId) {
        this.subscriptionId = subscriptionId;
        this.thresholdAmount = thresholdAmount;
        this.loadAmount = loadAmount;
        this.authRefId = authRefId;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public String getThresholdAmount() {
        return thresholdAmount;
    }

    public String getLoadAmount() {
        return loadAmount;
    }

    public String getAuthRefId() {
        return authRefId;
    }
}
