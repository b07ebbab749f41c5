package com.belretia.sdk.classes;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * A sum of money, as the JSON object {"value": "10.00", "currency": "INR"}.
 */
public class Amount {

    private String value;
    private String currency;

    /**
     * The currency is INR.
     */
    public Amount(String value) {
        this(value, "INR");
    }

    public Amount(String value, String currency) {
        this.value = value;
        this.currency = currency;
    }

    public String getValue() {
        return value;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * A value that does not parse as a number, null included, gives 0, so it fails the callers'
     * "greater than 0" checks.
     */
    public double getValueAsDouble() {
        try {
            // parseDouble trims spaces and also accepts "1e3", "NaN" and "Infinity". NaN still
            // fails a "> 0" check.
            return Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * The value in a DecimalFormat pattern with a '.' separator, e.g. "#.00" turns "5" into "5.00".
     */
    public String getValueAsFormattedDouble(String pattern) {
        // Locale.ENGLISH keeps the '.' separator whatever the device locale is. Otherwise a locale
        // that uses ',' would write "5,00", and that text would reach the URL amount parameter.
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(getValueAsDouble());
    }
}
