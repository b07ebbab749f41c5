package com.belretia.sdk.classes;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belretia.sdk.client.JsonHeaders;
import com.belretia.sdk.dynamicPricing.DynamicPricingRequestType;
import com.belretia.sdk.response.PaymentResponse;
import com.belretia.sdk.wallet.http.RequestManager;
import com.belretia.sdk.wallet.http.TextRequest;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

public final class Utils {

    private Utils() {
    }

    /**
     * The bill URL with the amount, and the return URL when given, as query parameters, e.g.
     * "http://host/bill?amount=10&returnUrl=http%3A%2F%2Fshop%2Fdone".
     */
    public static String getUrlFormatted(String url, Amount amount, String returnUrl) {
        // If the URL already has a "?", "&" joins the amount, e.g. "x/bill?id=3" becomes
        // "x/bill?id=3&amount=10". A null url or amount throws NullPointerException.
        String formatted = url + (url.contains("?") ? "&" : "?") + "amount=" + amount.getValue();
        if (!TextUtils.isEmpty(returnUrl)) {
            try {
                // Java always supports UTF-8, so the catch that appends the raw URL is not reached
                // in practice.
                formatted += "&returnUrl=" + URLEncoder.encode(returnUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                formatted += "&returnUrl=" + returnUrl;
            }
        }
        return formatted;
    }

    /**
     * The bill URL with the amount written in the given number pattern, e.g. "#.00" turns 5 into
     * "amount=5.00".
     */
    public static String getUrlFormatted(String url, Amount amount, String pattern, DynamicPricingRequestType requestType) {
        // The currency is kept and no return URL is added. A non-numeric value counts as 0, which
        // "#.00" writes as ".00".
        return getUrlFormatted(url, new Amount(amount.getValueAsFormattedDouble(pattern), amount.getCurrency()), null);
    }

    /**
     * True when the expiration, in epoch seconds, is still ahead. A value that is not a number
     * throws NumberFormatException.
     */
    public static boolean isTokenValid(String expiration) {
        // Compares whole seconds, so an expiration equal to the current second already counts as
        // expired. A null value throws NullPointerException.
        return Long.parseLong(expiration.trim()) > System.currentTimeMillis() / 1000;
    }

    /**
     * Spaces and dashes are ignored, and a leading +91, 91 or 0 before the ten digits is dropped.
     *
     * @return the ten-digit number, or -1 when it is not one
     */
    public static long isValidMobileNumber(String mobileNumber) {
        if (mobileNumber == null) {
            return -1;
        }
        // Only whitespace and '-' are removed. Brackets, dots or letters make the number invalid.
        String number = mobileNumber.replaceAll("[\\s-]", "");
        // The prefix is stripped only when exactly ten digits follow it, e.g. "+919876543210" and
        // "09876543210" both become "9876543210".
        if (number.matches("(\\+?91|0)\\d{10}")) {
            number = number.substring(number.length() - 10);
        }
        // The first of the ten digits must be 1-9. Ten digits always fit in a long, so parseLong
        // cannot overflow here.
        return number.matches("[1-9]\\d{9}") ? Long.parseLong(number) : -1;
    }

    /**
     * Posts the payment response as JSON to the merchant's return URL without waiting for the
     * answer; a missing return URL posts nothing.
     */
    public static void sendResponseToReturnUrlAsync(Context context, String returnUrl, PaymentResponse paymentResponse) {
        if (TextUtils.isEmpty(returnUrl)) {
            return;
        }
        // Encoded as UTF-8 explicitly so the body does not depend on the platform's default
        // charset.
        byte[] body = new Gson().toJson(paymentResponse).getBytes(Charset.forName("UTF-8"));
        // The request is queued and the method returns at once. Success or failure is only logged
        // and never reported to the caller.
        RequestManager.getInstance(context).add(new TextRequest(Request.Method.POST, returnUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.d("Payment response posted to %s", returnUrl);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Payment response could not be posted to %s", returnUrl);
            }
        }, null, body, null, JsonHeaders.JSON_CONTENT_TYPE));
    }
}
