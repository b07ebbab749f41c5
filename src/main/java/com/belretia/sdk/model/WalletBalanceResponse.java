/*
 * Turns a wallet balance reply into an object holding the user's details and a list of payment
 * options. fromJson parses the raw text into a JSONObject and passes it to fromJSONObject, which
 * reads the paymentOptionsList array and the userDetails object. The same two key names are bound
 * to the fields through SerializedName, so Gson can fill the class from the same JSON.
 */
package com.belretia.sdk.model;

import com.belretia.sdk.CitrusUser;
import com.belretia.sdk.payment.PaymentOption;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletBalanceResponse {
    @SerializedName("paymentOptionsList")
    private List<PaymentOption> paymentOptions;

    @SerializedName("userDetails")
    private CitrusUser user;

    public WalletBalanceResponse(CitrusUser user, List<PaymentOption> paymentOptions) {
        this.user = user;
        this.paymentOptions = paymentOptions;
    }

    /**
     * Text that is not a JSON object throws JSONException here, while fromJSONObject uses only opt
     * lookups on the object it is given.
     */
    public static WalletBalanceResponse fromJson(String jsonResponse) throws JSONException {
        return fromJSONObject(new JSONObject(jsonResponse));
    }

    public static WalletBalanceResponse fromJSONObject(JSONObject jsonObject) {
        List<PaymentOption> paymentOptions = null;

        // When paymentOptionsList is missing or is not an array, the list stays null rather than
        // empty.
        final JSONArray jsonArray = jsonObject.optJSONArray("paymentOptionsList");
        if (jsonArray != null) {
            for (int j = 0; j < jsonArray.length(); j++) {
                final JSONObject paymentOptionObject = jsonArray.optJSONObject(j);

                PaymentOption paymentOption = PaymentOption.fromJSONObject(paymentOptionObject, true);
                // The list is created as soon as the array has an element, even if that entry
                // yields null. An array whose entries all yield null therefore gives an empty
                // list, while a missing array gives null.
                if (paymentOptions == null) {
                    paymentOptions = new ArrayList<>();
                }

                if (paymentOption != null) {
                    paymentOptions.add(paymentOption);
                }
            }
        }

        final CitrusUser citrusUser = CitrusUser.fromJSONObject(jsonObject.optJSONObject("userDetails"));

        return new WalletBalanceResponse(citrusUser, paymentOptions);
    }

    /**
     * @return the user
     */
    public CitrusUser getUser() {
        return user;
    }

    /**
     * @return the paymentOptions
     */
    public List<PaymentOption> getPaymentOptions() {
        return paymentOptions;
    }

}
