package com.belretia.sdk.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.belretia.sdk.classes.Amount;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

import java.lang.reflect.Array;

/**
 * A way to pay: a card, a bank, wallet cash or MVC. Field names are the JSON keys of the saved
 * payment options the server keeps, and "paymentMode" tells the kinds apart.
 */
public abstract class PaymentOption implements Parcelable {
    /**
     * A Gson instance is thread-safe, so one is shared by all options.
     */
    private static final Gson GSON = new Gson();

    /**
     * A subclass's own fields are written beside these in the same JSON object.
     */
    protected String paymentMode;
    protected String name;
    protected String token;
    /**
     * The part of a payment this option covers, or for wallet cash and MVC the amount they carry.
     */
    protected Amount amount;

    protected PaymentOption(String paymentMode, Amount amount) {
        this.paymentMode = paymentMode;
        this.amount = amount;
    }

    /**
     * Builds the option that "paymentMode" names. Wallet cash (PREPAID_CARD) and MVC exist only in
     * a wallet, so they are accepted only when walletOptions is true. Returns null for a null
     * object, an unknown mode or keys of the wrong type.
     */
    public static PaymentOption fromJSONObject(JSONObject jsonObject, boolean walletOptions) {
        if (jsonObject == null) {
            return null;
        }
        Class<? extends PaymentOption> type;
        // optString gives "" for a missing key, which falls to default and returns null.
        switch (jsonObject.optString("paymentMode")) {
            case CardOption.CREDIT_CARD:
            case CardOption.DEBIT_CARD:
                type = CardOption.class;
                break;
            case NetbankingOption.NET_BANKING:
                type = NetbankingOption.class;
                break;
            case CitrusCash.PREPAID_CARD:
                type = walletOptions ? CitrusCash.class : null;
                break;
            case MVCOption.MVC:
                type = walletOptions ? MVCOption.class : null;
                break;
            default:
                type = null;
        }
        try {
            // The object is passed as text because Gson does not read org.json objects.
            return type == null ? null : GSON.fromJson(jsonObject.toString(), type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Amount getTransactionAmount() {
        return amount;
    }

    public String getToken() {
        return token;
    }

    /**
     * @return this option as JSON object text, the body that saves it
     */
    public String getSavePaymentOptionObject() {
        // Serialises the runtime class, so a card's holder, number and expiry are included and its
        // transient CVV is not.
        return GSON.toJson(this);
    }

    /**
     * @return the save body with "defaultOption": true, which makes it the default option
     */
    public String getSaveDefaultPaymentOptionObject() {
        JsonObject jsonObject = GSON.toJsonTree(this).getAsJsonObject();
        jsonObject.addProperty("defaultOption", true);
        return jsonObject.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The option travels as its JSON; {@link #creator(Class)} reads it back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Transient fields, such as a card's CVV, do not survive the parcel.
        dest.writeString(GSON.toJson(this));
    }

    protected static <T extends PaymentOption> Creator<T> creator(final Class<T> type) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                // The text names no class, so each subclass needs its own CREATOR built with its
                // class.
                return GSON.fromJson(in.readString(), type);
            }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) {
                // Array.newInstance makes an array of the real subclass type, so the unchecked
                // cast holds.
                return (T[]) Array.newInstance(type, size);
            }
        };
    }
}
