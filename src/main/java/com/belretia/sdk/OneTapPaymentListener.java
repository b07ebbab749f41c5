/*
 * Callback contract reporting, as one boolean, whether one-tap payment is enabled.
 */
package com.belretia.sdk;

public interface OneTapPaymentListener {
    public void onOneTapPaymentEnabled(boolean paymentEnabled);
}
