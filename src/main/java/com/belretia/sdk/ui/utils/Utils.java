package com.belretia.sdk.ui.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.widget.EditText;

import com.belretia.sdk.ui.widgets.CustomTextInputLayout;

import java.math.BigDecimal;

/**
 * Checks and helpers shared by the SDK's screens.
 */
public final class Utils {

    /**
     * The most that can be added to or withdrawn from the wallet at once, in rupees.
     */
    private static final BigDecimal MAX_AMOUNT = new BigDecimal("10000");

    private Utils() {
    }

    /**
     * False only for a number above MAX_AMOUNT. Text that is no number passes, so the caller's own
     * parse reports it as not a valid amount rather than as too much.
     */
    public static boolean isValidWithdrawAmount(String amount) {
        try {
            // Scale is ignored: "10000.00" and " 500 " pass, "10000.01" fails. A null amount
            // throws NullPointerException, since only NumberFormatException is caught.
            return new BigDecimal(amount.trim()).compareTo(MAX_AMOUNT) <= 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * An IFSC code is exactly 11 characters: four capital letters, a zero, then six capital
     * letters or digits, e.g. "SBIN0001234".
     */
    public static boolean isValidIFSC(String ifscCode) {
        // matches needs the whole string to fit, so lower-case letters or any extra character
        // fail.
        return ifscCode != null && ifscCode.matches("[A-Z]{4}0[A-Z0-9]{6}");
    }

    /**
     * A ten-digit mobile number, by the SDK's rule for mobile numbers.
     */
    public static boolean isValidPhone(String phone) {
        // Any result other than -1 counts as valid.
        return com.belretia.sdk.classes.Utils.isValidMobileNumber(phone) != -1;
    }

    public static boolean isValidEmail(String email) {
        // Null gives false rather than an exception.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Shows the message under the field and puts the cursor in it.
     */
    public static void setErrorInputLayout(EditText editText, String message, CustomTextInputLayout inputLayout) {
        inputLayout.setErrorEnabled(true);
        inputLayout.setError(message);
        // Focus moves to this field, so when several fields fail, the last one marked gets the
        // cursor.
        editText.requestFocus();
    }

    /**
     * Clears the error shown on a field as soon as its text changes.
     */
    public static class EditTextInputWatcher implements TextWatcher {
        private final CustomTextInputLayout inputLayout;

        public EditTextInputWatcher(CustomTextInputLayout inputLayout) {
            this.inputLayout = inputLayout;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Cleared on any edit, even one that leaves the text invalid.
            inputLayout.setError(null);
            // Disabling also removes the space the message took under the field.
            inputLayout.setErrorEnabled(false);
        }
    }
}
