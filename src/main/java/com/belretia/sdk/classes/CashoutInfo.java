package com.belretia.sdk.classes;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

/**
 * The bank account wallet money is cashed out to, and the amount. The Gson names are the keys the
 * server keeps the account under.
 */
public class CashoutInfo {
    @SerializedName("amount")
    private Amount amount;
    @SerializedName("owner")
    private String accountHolderName;
    @SerializedName("account")
    private String accountNo;
    @SerializedName("ifsc")
    private String ifscCode;

    public CashoutInfo(Amount amount, String accountHolderName, String accountNo, String ifscCode) {
        this.amount = amount;
        this.accountHolderName = accountHolderName;
        this.accountNo = accountNo;
        this.ifscCode = ifscCode;
    }

    /**
     * @return true when the amount, account number, holder name and IFSC code are all given
     */
    public boolean validate() {
        // Only presence is checked. TextUtils.isEmpty counts null and "" as empty, but " ", an
        // amount of "0" or "abc", and any IFSC text all pass.
        return amount != null && !TextUtils.isEmpty(amount.getValue()) && !TextUtils.isEmpty(accountNo)
                && !TextUtils.isEmpty(accountHolderName) && !TextUtils.isEmpty(ifscCode);
    }

    public static String toJSON(CashoutInfo cashoutInfo) {
        // By default Gson leaves out null fields, so a missing name or IFSC is absent from the
        // JSON rather than written as null.
        return new Gson().toJson(cashoutInfo);
    }

    /**
     * @return the info in the JSON text, or null when it is not cashout info
     */
    public static CashoutInfo fromJSON(String json) {
        try {
            // Null or empty text gives null without an exception. Fields the text lacks stay null,
            // so call validate() after reading.
            return new Gson().fromJson(json, CashoutInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Amount getAmount() {
        return amount;
    }

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getIfscCode() {
        return ifscCode;
    }
}
