/*
 * Checks PaymentRequestConverter, which turns a nested payment request JSON into one flat
 * JSONObject with renamed keys, and checks its mapCardScheme lookup. REQUEST is a template whose
 * %s slot takes the paymentToken, so the same request serves both a card given by number and a
 * saved card given by token.
 */
package com.belretia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentRequestConverterTest {

    /**
     * Amount, userDetails and its address are nested objects here, and the converter spreads them
     * into top-level keys.
     */
    private static final String REQUEST = "{\"merchantTxnId\":\"T1\",\"merchantAccessKey\":\"KEY\","
            + "\"amount\":{\"value\":\"12.50\",\"currency\":\"INR\"},"
            + "\"userDetails\":{\"firstName\":\"Asha\",\"lastName\":\"Rao\",\"email\":\"a@x.in\",\"mobileNo\":\"9876543210\","
            + "\"address\":{\"street1\":\"1 Main\",\"city\":\"Pune\",\"state\":\"MH\",\"zip\":\"411001\"}},"
            + "\"paymentToken\":%s,\"returnUrl\":\"http://r\",\"notifyUrl\":\"http://n\",\"requestSignature\":\"SIG\"}";

    @Test
    public void cardRequestBecomesFlatKeys() throws Exception {
        // With a card token, merchantTxnId is renamed and amount splits into a value and a
        // currency. mobileNo becomes phone, the address city gets an address prefix, the card type
        // is upper-cased, the scheme code maps to a full name, and requestSignature becomes
        // signature. With no token id, no extraInfoMap is added.
        JSONObject flat = PaymentRequestConverter.convertRequest(String.format(REQUEST,
                "{\"paymentMode\":{\"type\":\"debit\",\"scheme\":\"MCRD\",\"number\":\"5555\",\"cvv\":\"123\",\"expiry\":\"12/30\"}}"));
        assertEquals("T1", flat.getString("merchantTransactionId"));
        assertEquals("12.50", flat.getString("amount"));
        assertEquals("INR", flat.getString("currency"));
        assertEquals("9876543210", flat.getString("phone"));
        assertEquals("Pune", flat.getString("addressCity"));
        assertEquals("DEBIT", flat.getString("cardType"));
        assertEquals("MASTERCARD", flat.getString("cardScheme"));
        assertEquals("5555", flat.getString("cardNo"));
        assertEquals("SIG", flat.getString("signature"));
        assertFalse(flat.has("extraInfoMap"));
    }

    @Test
    public void tokenRequestSendsCvvAndTokenId() throws Exception {
        // A token request keeps only the cvv at top level and moves the id into extraInfoMap as
        // paymentToken. No card number is sent.
        JSONObject flat = PaymentRequestConverter.convertRequest(String.format(REQUEST, "{\"id\":\"TOK9\",\"cvv\":\"321\"}"));
        assertEquals("321", flat.getString("cvv"));
        assertEquals("TOK9", flat.getJSONObject("extraInfoMap").getString("paymentToken"));
        assertFalse(flat.has("cardNo"));
    }

    @Test
    public void requestWithoutAmountKeepsTheKeysCopiedBeforeIt() throws Exception {
        // With only two keys and no amount, citrusTransactionId passes through unchanged and
        // merchantTxnId is still renamed.
        JSONObject flat = PaymentRequestConverter.convertRequest("{\"citrusTransactionId\":\"C1\",\"merchantTxnId\":\"T1\"}");
        assertEquals("C1", flat.getString("citrusTransactionId"));
        assertEquals("T1", flat.getString("merchantTransactionId"));
        assertFalse(flat.has("returnUrl"));
    }

    @Test
    public void cardSchemeCodesMap() {
        // Four-letter codes map to full scheme names, and a full upper-case name maps to itself.
        // The lookup is case-sensitive, so lower case gives null.
        assertEquals("RUPAY", PaymentRequestConverter.mapCardScheme("RPAY"));
        assertEquals("MAESTRO", PaymentRequestConverter.mapCardScheme("MTRO"));
        assertEquals("VISA", PaymentRequestConverter.mapCardScheme("VISA"));
        assertNull(PaymentRequestConverter.mapCardScheme("visa"));
    }
}
