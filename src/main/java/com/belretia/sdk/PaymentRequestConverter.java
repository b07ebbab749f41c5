/*
 * Flattens a nested payment request JSON into a single-level JSON object and renames some keys:
 * merchantTxnId becomes merchantTransactionId, mobileNo becomes phone, and requestSignature
 * becomes signature. convertRequest reads the amount, user details, address and payment token
 * sub-objects. When the token carries a card, it calls mapCardScheme to translate the short scheme
 * code.
 */
package com.belretia.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentRequestConverter {

    public static String[] cardSchemes = new String[]{"MASTER_CARD", "VISA"};

    /**
     * This method, given a payment request json, converts it to something we use currently.
     *
     * @param paymentRequestJson [New payment request json]
     * @return [Returns the converted json]
     */
    public static JSONObject convertRequest(String paymentRequestJson) {
        // Built before parsing, so that if a JSONException is thrown partway, the caller still
        // gets the keys copied up to that point rather than null.
        JSONObject jsonObject = new JSONObject();

        try {

            JSONObject rootObject = new JSONObject(paymentRequestJson);

            if (rootObject.has("citrusTransactionId")) {
                jsonObject.put("citrusTransactionId", rootObject.optString("citrusTransactionId"));
            }

            if (rootObject.has("customParameters")) {
                // has only checks that the key is present; a customParameters value that is not a
                // JSON object throws here and stops the conversion.
                jsonObject.put("customParameters", rootObject.getJSONObject("customParameters"));
            }

            jsonObject.put("merchantTransactionId", rootObject.optString("merchantTxnId"));
            jsonObject.put("merchantAccessKey", rootObject.optString("merchantAccessKey"));
            // amount, userDetails, address and paymentToken are required: getJSONObject throws if
            // any is missing, whereas optString yields an empty string for a missing leaf.
            JSONObject amountObject = rootObject.getJSONObject("amount");
            jsonObject.put("amount", amountObject.optString("value"));
            jsonObject.put("currency", amountObject.optString("currency"));

            JSONObject userDetails = rootObject.getJSONObject("userDetails");
            jsonObject.put("firstName", userDetails.optString("firstName"));
            jsonObject.put("lastName", userDetails.optString("lastName"));
            jsonObject.put("email", userDetails.optString("email"));
            jsonObject.put("phone", userDetails.optString("mobileNo"));
            JSONObject addressObject = userDetails.getJSONObject("address");
            jsonObject.put("addressStreet1", addressObject.optString("street1"));
            jsonObject.put("addressCity", addressObject.optString("city"));
            jsonObject.put("addressState", addressObject.optString("state"));
            jsonObject.put("addressZip", addressObject.optString("zip"));

            JSONObject paymentTokenObject = rootObject.getJSONObject("paymentToken");

            // With paymentMode present, the request carries raw card data; otherwise only the CVV
            // and a saved token id are sent, with the id nested under extraInfoMap.
            if (paymentTokenObject.has("paymentMode")) {
                JSONObject paymentModeObject = paymentTokenObject.getJSONObject("paymentMode");
                jsonObject.put("cardType", paymentModeObject.optString("type").toUpperCase());
                // An unrecognised scheme maps to null, and org.json's put with a null value
                // removes the key, so cardScheme is then absent.
                jsonObject.put("cardScheme", mapCardScheme(paymentModeObject.optString("scheme")));
                jsonObject.put("cardNo", paymentModeObject.optString("number"));
                jsonObject.put("cvv", paymentModeObject.optString("cvv"));
                jsonObject.put("expiry", paymentModeObject.optString("expiry"));
            } else {
                jsonObject.put("cvv", paymentTokenObject.optString("cvv"));
                jsonObject.put("extraInfoMap", new JSONObject().put("paymentToken", paymentTokenObject.optString("id")));
            }

            jsonObject.put("returnUrl", rootObject.optString("returnUrl"));
            jsonObject.put("notifyUrl", rootObject.optString("notifyUrl"));
            jsonObject.put("signature", rootObject.optString("requestSignature"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Translates a scheme code to the name used in the flat request, e.g. "MCRD" gives
     * "MASTERCARD" and "RPAY" gives "RUPAY". Matching is exact and case-sensitive, so "mcrd" or
     * any unlisted code returns null. A null argument throws NullPointerException from the string
     * switch.
     */
    public static String mapCardScheme(String schemeType) {
        String mappedCardScheme = null;

        switch (schemeType) {

            case "VISA":
                mappedCardScheme = "VISA";
                break;

            case "MCRD":
                mappedCardScheme = "MASTERCARD";
                break;

            case "MTRO":
                mappedCardScheme = "MAESTRO";
                break;

            case "DINERS":
                mappedCardScheme = "DINERS";
                break;

            case "JCB":
                mappedCardScheme = "JCB";
                break;

            case "AMEX":
                mappedCardScheme = "AMEX";
                break;

            case "DISCOVER":
                mappedCardScheme = "DISCOVER";
                break;

            case "RPAY":
                mappedCardScheme = "RUPAY";
                break;
        }

        return mappedCardScheme;
    }


}
