/*
 * Checks the field validators in Utils directly, with no server: the IFSC format, the withdraw
 * limit, and the shapes of a phone number and an email.
 */
package com.belretia.sdk.ui.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void ifscIsFourLettersAZeroAndSixLettersOrDigits() {
        assertTrue(Utils.isValidIFSC("SBIN0001234"));
        assertTrue(Utils.isValidIFSC("HDFC0AB12CD"));
        // Each of these is refused: ten characters, a fifth character other than 0, a digit among
        // the first four, and lowercase letters.
        assertFalse(Utils.isValidIFSC("SBIN000123"));
        assertFalse(Utils.isValidIFSC("SBIN1001234"));
        assertFalse(Utils.isValidIFSC("SB1N0001234"));
        assertFalse(Utils.isValidIFSC("sbin0001234"));
    }

    @Test
    public void withdrawAmountIsRefusedOnlyAboveTheLimit() {
        assertTrue(Utils.isValidWithdrawAmount("50"));
        // 10000.00 is accepted and 10000.01 is not, so the limit itself is allowed; 1e6 is parsed
        // as a number and refused.
        assertTrue(Utils.isValidWithdrawAmount("10000.00"));
        assertFalse(Utils.isValidWithdrawAmount("10000.01"));
        assertFalse(Utils.isValidWithdrawAmount("1e6"));
        // Not a number: left to the caller, which reports it as not a valid amount.
        assertTrue(Utils.isValidWithdrawAmount("12abc"));
    }

    @Test
    public void phoneIsATenDigitMobileAndEmailNeedsAtAndDomain() {
        assertTrue(Utils.isValidPhone("9876543210"));
        assertFalse(Utils.isValidPhone("98765"));
        // A prefix on its own, or a number starting with 0, fails the ten-digit mobile check.
        assertFalse(Utils.isValidPhone("+91-"));
        assertFalse(Utils.isValidPhone("0876543210"));
        assertTrue(Utils.isValidEmail("user@example.com"));
        assertFalse(Utils.isValidEmail("user@"));
        assertFalse(Utils.isValidEmail("user.example.com"));
    }
}
