package com.belretia.sdk.client;

/**
 * Headers for JSON API calls.
 */
public interface JsonHeaders {
    /**
     * Evaluates to "application/json; charset=utf-8".
     */
    String JSON_CONTENT_TYPE = String.format("application/json; charset=%s", "utf-8");
}
