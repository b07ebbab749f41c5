/*
 * Callback contract that hands one boolean outcome to its implementer.
 */
package com.belretia.sdk;

public interface BooleanResultListener {
    public void onResult(boolean result);
}
