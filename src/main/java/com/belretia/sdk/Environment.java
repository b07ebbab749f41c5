package com.belretia.sdk;

/**
 * The server addresses the clients send their requests to, given by the SDK's caller. Base URLs
 * have no trailing slash, since each endpoint path starts with one.
 */
public class Environment {

    /**
     * All fields are final and have no setters. To change a server, build a new Environment.
     */
    private final String baseUrl;
    private final String baseCitrusUrl;
    private final String binServiceURL;
    private final String blazeCardUrl;
    private final String dynamicPricingBaseUrl;
    private final String dynamicPricingPath;
    private final String walletPGBaseUrl;

    /**
     * Nothing is checked, so a null or a trailing slash only shows up in the request URLs.
     */
    public Environment(String baseUrl, String baseCitrusUrl, String binServiceURL, String blazeCardUrl,
                       String dynamicPricingBaseUrl, String dynamicPricingPath, String walletPGBaseUrl) {
        this.baseUrl = baseUrl;
        this.baseCitrusUrl = baseCitrusUrl;
        this.binServiceURL = binServiceURL;
        this.blazeCardUrl = blazeCardUrl;
        this.dynamicPricingBaseUrl = dynamicPricingBaseUrl;
        this.dynamicPricingPath = dynamicPricingPath;
        this.walletPGBaseUrl = walletPGBaseUrl;
    }

    /**
     * One server, at the given base URL, serves every client; dynamic pricing is then reached
     * under /service/dynamicpricing/.
     */
    public Environment(String baseUrl) {
        // The dynamic pricing path is the segment "service", not a URL, so it is the one argument
        // that is not the base URL.
        this(baseUrl, baseUrl, baseUrl, baseUrl, baseUrl, "service", baseUrl);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getBaseCitrusUrl() {
        return baseCitrusUrl;
    }

    public String getBinServiceURL() {
        return binServiceURL;
    }

    public String getBlazeCardUrl() {
        return blazeCardUrl;
    }

    public String getDynamicPricingBaseUrl() {
        return dynamicPricingBaseUrl;
    }

    /**
     * A path segment, not a URL: it fills the first part of the dynamic pricing path.
     */
    public String getDynamicPricingPath() {
        return dynamicPricingPath;
    }

    public String getWalletPGBaseUrl() {
        return walletPGBaseUrl;
    }
}
