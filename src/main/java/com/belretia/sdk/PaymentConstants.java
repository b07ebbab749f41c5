/*
 * Shared constants: two card scheme names and an enum of four token kinds.
 */
package com.belretia.sdk;

public interface PaymentConstants {

    public static String[] cardSchemes = new String[]{"MASTER_CARD", "VISA"};

    public enum TokenType {
        SIGNIN_TOKEN,
        SIGNUP_TOKEN,
        PREPAID_TOKEN,
        PAY_USING_CITRUS_CASH_TOKEN
    }
}
