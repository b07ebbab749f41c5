package com.belretia.sdk.client;

/**
 * HTTP request methods.
 */
public enum HttpMethod {
    /**
     * Verbs used to describe how an endpoint is called.
     */
    GET, POST, PUT, DELETE
}
