package com.belretia.sdk;

/**
 * Gets a stored token through success, or through onTokenReceived the refresh token of one that
 * must be renewed first. T names the token type; the methods do not use it.
 */
public interface TokenCallback<T> extends Callback {

    void onTokenReceived(String refreshToken);
}
