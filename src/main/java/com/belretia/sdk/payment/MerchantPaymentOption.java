package com.belretia.sdk.payment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

import java.util.List;

/**
 * The payment options a merchant (or, for loading money, the wallet) accepts; the banks are
 * listed under "netBanking".
 */
public class MerchantPaymentOption {
    /**
     * Filled by Gson from the "netBanking" key; null when the reply lacks it.
     */
    private List<NetbankingOption> netBanking;

    /**
     * @return the options in the server's reply, or null when its keys have the wrong types
     */
    public static MerchantPaymentOption getMerchantPaymentOptions(JSONObject jsonObject) {
        try {
            // A null jsonObject throws NullPointerException here rather than giving null.
            return new Gson().fromJson(jsonObject.toString(), MerchantPaymentOption.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<NetbankingOption> getNetbankingOptionList() {
        return netBanking;
    }
}
