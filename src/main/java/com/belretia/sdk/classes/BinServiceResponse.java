package com.belretia.sdk.classes;

import com.belretia.sdk.otp.NetBankOtpType;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * BIN details of a card, including which bank's net banking OTP its payments go through.
 */
public class BinServiceResponse extends CardBinDetails {
    private String netBankForOTP;

    /**
     * @return the details in the JSON text, or null when it is not BIN details
     */
    public static BinServiceResponse fromJSON(String json) {
        try {
            // Gson returns null for null or empty text instead of throwing, so callers get null in
            // that case too.
            return new Gson().fromJson(json, BinServiceResponse.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @return the bank named by "netBankForOTP", or UNKNOWN when it is absent or not listed
     */
    public NetBankOtpType getNetBankForOTP() {
        for (NetBankOtpType type : NetBankOtpType.values()) {
            // Case is ignored. A null field matches no constant, because equalsIgnoreCase(null) is
            // false.
            if (type.name().equalsIgnoreCase(netBankForOTP)) {
                return type;
            }
        }
        return NetBankOtpType.UNKNOWN;
    }
}
