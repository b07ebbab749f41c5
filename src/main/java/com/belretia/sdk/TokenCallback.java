package com.belretia.sdk;

/**
 * AccessToken here is only a type parameter name; onTokenReceived still takes a String.
 */
public interface TokenCallback<AccessToken> extends Callback {

    void onTokenReceived(String token);
}
