package com.belretia.sdk.payment;

import android.text.TextUtils;

import java.util.Calendar;

/**
 * A credit or debit card. A saved card is addressed by its token; a new one by its number and
 * expiry ("MM/YYYY" or "MM/YY").
 */
public class CardOption extends PaymentOption {
    public static final String CREDIT_CARD = "CREDIT_CARD";
    public static final String DEBIT_CARD = "DEBIT_CARD";

    /**
     * Reads back the JSON that PaymentOption.writeToParcel writes, so the transient CVV is lost
     * when a card is parcelled.
     */
    public static final Creator<CardOption> CREATOR = creator(CardOption.class);

    private String cardHolder;
    private String cardNumber;
    private String cardExpiry;
    private String cardScheme;
    /**
     * Asked for at each payment and never saved: it is left out of the option's JSON.
     */
    private transient String cvv;

    /**
     * @param cardType {@link #CREDIT_CARD} or {@link #DEBIT_CARD}
     */
    public CardOption(String cardType, String cardHolder, String cardNumber, String cardExpiry, String cardScheme) {
        // The card type becomes paymentMode, which fromJSONObject reads to pick CardOption; a card
        // carries no amount.
        super(cardType, null);
        this.cardHolder = cardHolder;
        this.cardNumber = cardNumber;
        this.cardExpiry = cardExpiry;
        this.cardScheme = cardScheme;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    /**
     * A card can be saved when its number passes the Luhn check (12 to 19 digits) and its expiry
     * is a real month that has not passed.
     */
    public boolean validateForSaveCard() {
        return getCardValidityFailureReasonsForSaveCard().isEmpty();
    }

    /**
     * @return the reasons validateForSaveCard fails, separated by spaces; empty when it passes
     */
    public String getCardValidityFailureReasonsForSaveCard() {
        StringBuilder reasons = new StringBuilder();
        if (!isValidNumber(cardNumber)) {
            reasons.append("Invalid card number.");
        }
        if (!isValidExpiry(cardExpiry)) {
            reasons.append(reasons.length() > 0 ? " " : "").append("Invalid or past expiry date.");
        }
        return reasons.toString();
    }

    private static boolean isValidNumber(String number) {
        if (number == null || number.length() < 12 || number.length() > 19 || !TextUtils.isDigitsOnly(number)) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            // Every second digit from the right is doubled, less 9 when above 9; e.g.
            // 4111111111111111 sums to 30, so it passes.
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static boolean isValidExpiry(String expiry) {
        // split drops trailing empty parts, so "12/" gives one part and fails.
        String[] parts = expiry == null ? new String[0] : expiry.split("/");
        if (parts.length != 2 || parts[0].isEmpty() || parts[1].isEmpty()
                || !TextUtils.isDigitsOnly(parts[0]) || !TextUtils.isDigitsOnly(parts[1])) {
            return false;
        }
        int month = Integer.parseInt(parts[0]);
        int year = Integer.parseInt(parts[1]);
        // A two-digit year is read as 20YY: "08/27" becomes August 2027.
        year = year < 100 ? 2000 + year : year;
        // E.g. expiry 03/2026 gives 2026*12+3 = 24315; in March 2026 now gives 24314, so it
        // passes; from April it fails.
        Calendar now = Calendar.getInstance();
        // Calendar months count from 0, so a card is still valid in its own expiry month.
        return month >= 1 && month <= 12
                && year * 12 + month > now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH);
    }
}
