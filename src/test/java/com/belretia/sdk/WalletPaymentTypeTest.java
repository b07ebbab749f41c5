/*
 * Checks the argument rules of WalletPaymentType's two constructors and its isAmountMatching
 * check. The refusal helper turns a CitrusException from the amount-and-URL constructor into its
 * message, and gives null when construction succeeds.
 */
package com.belretia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.classes.CitrusException;
import com.belretia.sdk.payment.CitrusCash;
import com.belretia.sdk.payment.MVCOption;
import com.belretia.sdk.payment.PaymentBill;
import com.belretia.sdk.payment.PaymentOption;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WalletPaymentTypeTest {

    /**
     * A cash option of 40 and an MVC option of 60.00, which add up to exactly 100.
     */
    private static final List<PaymentOption> CASH_AND_MVC =
            Arrays.<PaymentOption>asList(new CitrusCash(new Amount("40")), new MVCOption(new Amount("60.00"), null));

    private static String refusal(Amount amount, String billUrl, List<PaymentOption> options) {
        try {
            new WalletPaymentType(amount, billUrl, options);
            return null;
        } catch (CitrusException e) {
            return e.getMessage();
        }
    }

    @Test
    public void amountChecksRunInOrder() {
        // Each case fixes the fields failed by the case before it, so the order of messages shows
        // the order of the checks: blank amount, then zero, then missing billUrl, then null or
        // empty options.
        assertEquals("Amount should be not null or blank.", refusal(new Amount(""), null, null));
        assertEquals("Amount should be greater than 0", refusal(new Amount("0"), null, null));
        assertEquals("billUrl should be not null.", refusal(new Amount("10"), null, null));
        assertEquals("PaymentOptions List should be not null or empty", refusal(new Amount("10"), "http://bill", null));
        assertEquals("PaymentOptions List should be not null or empty", refusal(new Amount("10"), "http://bill", new ArrayList<>()));
    }

    @Test
    public void aBillNeedsPaymentOptions() {
        // A bill parsed from empty JSON has no fields set, yet the options check still refuses
        // both a null list and an empty one.
        PaymentBill bill = new Gson().fromJson("{}", PaymentBill.class);
        for (List<PaymentOption> options : Arrays.<List<PaymentOption>>asList(null, new ArrayList<PaymentOption>())) {
            try {
                new WalletPaymentType(bill, options);
                fail("accepted " + options);
            } catch (CitrusException e) {
                assertEquals("PaymentOptions List should be not null or empty", e.getMessage());
            }
        }
    }

    @Test
    public void amountMatchesWhenTheOptionsAddUpToIt() throws Exception {
        // 40 + 60.00 = 100 matches exactly, while 100.01 is one cent over and does not match.
        assertTrue(new WalletPaymentType(new Amount("100"), "http://bill", CASH_AND_MVC).isAmountMatching());
        assertFalse(new WalletPaymentType(new Amount("100.01"), "http://bill", CASH_AND_MVC).isAmountMatching());
    }
}
