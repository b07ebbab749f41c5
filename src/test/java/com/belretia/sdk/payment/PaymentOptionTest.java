/*
 * Checks PaymentOption parsing and the validation rules of CardOption and CitrusUser, without any
 * server. fromJSONObject picks the subclass from paymentMode, and its boolean argument decides
 * whether wallet kinds are accepted. The save bodies that a CardOption writes are parsed back to
 * show that they round-trip.
 */
package com.belretia.sdk.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belretia.sdk.CitrusUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PaymentOptionTest {

    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    @Test
    public void paymentModePicksTheOptionAndWalletKindsNeedAWallet() throws Exception {
        // DEBIT_CARD yields a CardOption that keeps both the token and the card number.
        PaymentOption card = PaymentOption.fromJSONObject(json("{\"paymentMode\":\"DEBIT_CARD\",\"token\":\"T1\",\"cardNumber\":\"4111\"}"), true);
        assertEquals("4111", ((CardOption) card).getCardNumber());
        assertEquals("T1", card.getToken());
        PaymentOption bank = PaymentOption.fromJSONObject(json("{\"paymentMode\":\"NET_BANKING\",\"bankCID\":\"CID002\"}"), false);
        assertEquals("CID002", ((NetbankingOption) bank).getBankCID());

        // PREPAID_CARD becomes CitrusCash only when the second argument is true. With false it
        // gives null, as MVC does with false, an unrecognised mode such as CHEQUE does even with
        // true, and a null object does.
        String cash = "{\"paymentMode\":\"PREPAID_CARD\",\"amount\":{\"value\":\"40\",\"currency\":\"INR\"}}";
        assertEquals("40", ((CitrusCash) PaymentOption.fromJSONObject(json(cash), true)).getTransactionAmount().getValue());
        assertNull(PaymentOption.fromJSONObject(json(cash), false));
        assertNull(PaymentOption.fromJSONObject(json("{\"paymentMode\":\"MVC\"}"), false));
        assertNull(PaymentOption.fromJSONObject(json("{\"paymentMode\":\"CHEQUE\"}"), true));
        assertNull(PaymentOption.fromJSONObject(null, true));
    }

    @Test
    public void saveBodiesAreOptionObjectsThatReadBack() throws Exception {
        CardOption card = new CardOption(CardOption.CREDIT_CARD, "Asha Rao", "4111111111111111", "12/2099", "VISA");
        // The body for saving an option is itself an option object, so fromJSONObject can read the
        // card number back out of it.
        PaymentOption back = PaymentOption.fromJSONObject(json(card.getSavePaymentOptionObject()), false);
        assertEquals("4111111111111111", ((CardOption) back).getCardNumber());

        // The body for saving a default option has the same shape, with defaultOption set true.
        JSONObject asDefault = json(card.getSaveDefaultPaymentOptionObject());
        assertTrue(asDefault.getBoolean("defaultOption"));
        assertEquals("CREDIT_CARD", asDefault.getString("paymentMode"));
    }

    @Test
    public void saveCardNeedsALuhnNumberAndAnExpiryNotPassed() {
        Calendar now = Calendar.getInstance();
        // Builds the month as 1 to 12 followed by the four-digit year, so the current month counts
        // as not yet passed.
        String thisMonth = (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.YEAR);
        assertTrue(new CardOption(CardOption.DEBIT_CARD, "A", "4111111111111111", thisMonth, null).validateForSaveCard());

        // A number that fails the Luhn check gives only the card-number message; this expiry adds
        // no message of its own.
        CardOption badNumber = new CardOption(CardOption.DEBIT_CARD, "A", "4111111111111112", "01/99", null);
        assertFalse(badNumber.validateForSaveCard());
        assertEquals("Invalid card number.", badNumber.getCardValidityFailureReasonsForSaveCard());

        String lastYear = "12/" + (now.get(Calendar.YEAR) - 1);
        CardOption expired = new CardOption(CardOption.DEBIT_CARD, "A", "12345", lastYear, null);
        // When both the number and the expiry are bad, both messages are reported in one string,
        // number first.
        assertEquals("Invalid card number. Invalid or past expiry date.", expired.getCardValidityFailureReasonsForSaveCard());
        // Month 13 is refused even with a far-off year.
        assertFalse(new CardOption(CardOption.DEBIT_CARD, "A", "4111111111111111", "13/2099", null).validateForSaveCard());
    }

    @Test
    public void transactionUsersHaveAFlatAddress() throws Exception {
        // The user JSON has both flat address fields and a nested address object, and their cities
        // differ.
        String user = "{\"email\":\"a@x.in\",\"addressStreet1\":\"1 Main\",\"addressCity\":\"Pune\","
                + "\"address\":{\"city\":\"Nested\"}}";
        // With false, the flat addressCity is read. The one-argument form reads the nested address
        // instead and returns null for null input.
        assertEquals("Pune", CitrusUser.fromJSONObject(json(user), false).getAddress().getCity());
        assertEquals("Nested", CitrusUser.fromJSONObject(json(user)).getAddress().getCity());
        assertNull(CitrusUser.fromJSONObject(null));
    }
}
