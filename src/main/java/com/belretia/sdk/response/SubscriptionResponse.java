package com.belretia.sdk.response;

/**
 * A subscription as the server holds it after a create, update or deactivate call.
 */
public class SubscriptionResponse {

    private String subscriptionId;
    private String status;
    /**
     * The amounts are text. Parse them before comparing, since text order differs from number
     * order: "900" sorts after "1000".
     */
    private String thresholdAmount;
    private String loadAmount;

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public String getStatus() {
        return status;
    }

    public String getThresholdAmount() {
        return thresholdAmount;
    }

    public String getLoadAmount() {
        return loadAmount;
    }
}
