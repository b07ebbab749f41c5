package com.belretia.sdk;

import com.belretia.sdk.response.CitrusError;

/**
 * Receives the outcome of an SDK call: exactly one of success or error.
 */
public interface Callback<T> {

    /**
     * The client's notify helpers skip both methods when the callback itself is null.
     */
    void success(T result);

    void error(CitrusError error);
}
