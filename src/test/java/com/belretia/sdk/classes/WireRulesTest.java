/*
 * Checks small rules the SDK applies to data it sends and reads: mobile-number parsing in Utils,
 * Amount parsing and formatting, bill URL building, reading gateway status strings, and token
 * expiry times.
 */
package com.belretia.sdk.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belretia.sdk.TransactionResponse.TransactionStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WireRulesTest {

    @Test
    public void mobileNumbersAreNormalisedOrRefused() {
        // Spaces, dashes and a +91 or leading 0 prefix are dropped to leave ten digits. Nine
        // digits, ten digits that begin with 0, or null all give -1.
        assertEquals(9876543210L, Utils.isValidMobileNumber("+91 98765-43210"));
        assertEquals(9876543210L, Utils.isValidMobileNumber("09876543210"));
        assertEquals(-1, Utils.isValidMobileNumber("987654321"));
        assertEquals(-1, Utils.isValidMobileNumber("0987654321"));
        assertEquals(-1, Utils.isValidMobileNumber(null));
    }

    @Test
    public void amountsThatDoNotParseCountAsZero() {
        // Text that is not a number and null both read as 0.
        assertEquals(0, new Amount("ten").getValueAsDouble(), 0);
        assertEquals(0, new Amount(null).getValueAsDouble(), 0);
        assertEquals("5.00", new Amount("5").getValueAsFormattedDouble("#.00"));
        // The amount is added as a query parameter with ? or & as the URL needs, and returnUrl is
        // URL-encoded.
        assertEquals("http://bill?amount=5.00", Utils.getUrlFormatted("http://bill", new Amount("5"), "#.00", null));
        assertEquals("http://bill?id=1&amount=5&returnUrl=http%3A%2F%2Fshop%2Fdone%3Fa%3D1",
                Utils.getUrlFormatted("http://bill?id=1", new Amount("5"), "http://shop/done?a=1"));
    }

    @Test
    public void gatewayStatusesAndExpirationsAreRead() {
        // Lower-case success is accepted, and the one-l CANCELED spelling reads as CANCELLED.
        // Empty text gives null.
        assertEquals(TransactionStatus.SUCCESSFUL, TransactionStatus.getTransactionStatus("success"));
        assertEquals(TransactionStatus.CANCELLED, TransactionStatus.getTransactionStatus("CANCELED"));
        assertEquals(TransactionStatus.FAILED, TransactionStatus.getTransactionStatus("FAILED"));
        assertNull(TransactionStatus.getTransactionStatus(""));
        // Token expiry is in epoch seconds: a time one minute ahead is valid, and one second past
        // is not.
        long now = System.currentTimeMillis() / 1000;
        assertTrue(Utils.isTokenValid(String.valueOf(now + 60)));
        assertFalse(Utils.isTokenValid(String.valueOf(now - 1)));
    }
}
