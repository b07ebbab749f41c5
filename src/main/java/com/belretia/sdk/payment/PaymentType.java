package com.belretia.sdk.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.belretia.sdk.CitrusUser;
import com.belretia.sdk.classes.Amount;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * What a payment is for and how it is paid: an amount and the bill URL (or a bill already
 * fetched), the payment options and the paying user. Each kind names the intent action that
 * carries it.
 */
public abstract class PaymentType implements Parcelable {
    /**
     * Fields that are not Parcelable travel as this Gson's JSON.
     */
    private static final Gson GSON = new Gson();

    protected Amount amount;
    /**
     * The bill URL; for LoadMoney, the URL the load returns to.
     */
    protected String url;
    protected PaymentBill paymentBill;
    protected CitrusUser citrusUser;
    /**
     * The subclasses build it with Collections.singletonList, so it cannot be added to; CitrusCash
     * leaves it null.
     */
    protected List<PaymentOption> paymentOptionList;

    protected PaymentType() {
    }

    protected PaymentType(Amount amount, String url, List<PaymentOption> paymentOptionList) {
        this.amount = amount;
        this.url = url;
        this.paymentOptionList = paymentOptionList;
    }

    /**
     * The bill's amount becomes the payment's amount; a null bill leaves both null.
     */
    protected PaymentType(PaymentBill paymentBill) {
        this.paymentBill = paymentBill;
        this.amount = paymentBill != null ? paymentBill.getAmount() : null;
    }

    /**
     * Reads what writeToParcel writes, in the same order.
     */
    @SuppressWarnings("unchecked")
    protected PaymentType(Parcel in) {
        // Gson writes a null field as "null" and reads that back as null, so null fields survive.
        amount = GSON.fromJson(in.readString(), Amount.class);
        url = in.readString();
        paymentBill = GSON.fromJson(in.readString(), PaymentBill.class);
        citrusUser = GSON.fromJson(in.readString(), CitrusUser.class);
        // Read back as an ArrayList, so after a round trip the list is no longer a singleton list.
        paymentOptionList = in.readArrayList(PaymentOption.class.getClassLoader());
    }

    public abstract String getIntentAction();

    public Amount getAmount() {
        return amount;
    }

    public String getUrl() {
        return url;
    }

    public PaymentBill getPaymentBill() {
        return paymentBill;
    }

    public void setPaymentBill(PaymentBill paymentBill) {
        this.paymentBill = paymentBill;
    }

    /**
     * @return the option that pays, or null when there is none
     */
    public PaymentOption getPaymentOption() {
        return paymentOptionList == null || paymentOptionList.isEmpty() ? null : paymentOptionList.get(0);
    }

    public CitrusUser getCitrusUser() {
        return citrusUser;
    }

    public void setCitrusUser(CitrusUser citrusUser) {
        this.citrusUser = citrusUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match PaymentType(Parcel): amount, url, bill, user, options.
        dest.writeString(GSON.toJson(amount));
        dest.writeString(url);
        dest.writeString(GSON.toJson(paymentBill));
        dest.writeString(GSON.toJson(citrusUser));
        // writeList records each option's class, so that class's own CREATOR reads it back.
        dest.writeList(paymentOptionList);
    }

    /**
     * Loads money into the wallet: the amount, the URL to return to, and the card or bank to pay
     * with.
     */
    public static class LoadMoney extends PaymentType {
        public static final Creator<LoadMoney> CREATOR = new Creator<LoadMoney>() {
            @Override
            public LoadMoney createFromParcel(Parcel in) {
                return new LoadMoney(in);
            }

            @Override
            public LoadMoney[] newArray(int size) {
                return new LoadMoney[size];
            }
        };

        public LoadMoney(Amount amount, String returnUrl, PaymentOption paymentOption) {
            // singletonList accepts null, so a null option gives a list holding null and
            // getPaymentOption returns null.
            super(amount, returnUrl, Collections.singletonList(paymentOption));
        }

        protected LoadMoney(Parcel in) {
            super(in);
        }

        @Override
        public String getIntentAction() {
            return "ACTION_LOAD_MONEY";
        }
    }

    /**
     * Pays a merchant's bill from the wallet's cash.
     */
    public static class CitrusCash extends PaymentType {
        public static final Creator<CitrusCash> CREATOR = new Creator<CitrusCash>() {
            @Override
            public CitrusCash createFromParcel(Parcel in) {
                return new CitrusCash(in);
            }

            @Override
            public CitrusCash[] newArray(int size) {
                return new CitrusCash[size];
            }
        };

        /**
         * The bill is fetched from billUrl when the payment is made.
         */
        public CitrusCash(Amount amount, String billUrl) {
            // No option list is kept, so getPaymentOption returns null for a cash payment.
            super(amount, billUrl, null);
        }

        public CitrusCash(PaymentBill paymentBill) {
            // url stays null because the bill is already at hand.
            super(paymentBill);
        }

        protected CitrusCash(Parcel in) {
            super(in);
        }

        /**
         * @return the body of the prepaid payment: the bill's keys, plus "userDetails" when the
         * user is known
         */
        public String getPaymentJSON() {
            try {
                // Gson leaves out null fields, so bill keys that are unset are absent from the
                // body.
                JSONObject payment = new JSONObject(GSON.toJson(paymentBill));
                if (citrusUser != null) {
                    // Nested as an object, not as a string holding JSON.
                    payment.put("userDetails", new JSONObject(GSON.toJson(citrusUser)));
                }
                return payment.toString();
            } catch (JSONException e) {
                // Gson's output of a bill is always an object, so only a missing bill gets here.
                throw new IllegalStateException("No payment bill to pay", e);
            }
        }

        @Override
        public String getIntentAction() {
            return "ACTION_PREPAID_PAYMENT";
        }
    }

    /**
     * Pays a merchant's bill through the payment gateway with a card or bank.
     */
    public static class PGPayment extends PaymentType {
        public static final Creator<PGPayment> CREATOR = new Creator<PGPayment>() {
            @Override
            public PGPayment createFromParcel(Parcel in) {
                return new PGPayment(in);
            }

            @Override
            public PGPayment[] newArray(int size) {
                return new PGPayment[size];
            }
        };

        public PGPayment(Amount amount, String billUrl, PaymentOption paymentOption, CitrusUser citrusUser) {
            super(amount, billUrl, Collections.singletonList(paymentOption));
            this.citrusUser = citrusUser;
        }

        public PGPayment(PaymentBill paymentBill, PaymentOption paymentOption, CitrusUser citrusUser) {
            super(paymentBill);
            // The bill constructor sets no option list, so it is set here; url stays null.
            this.paymentOptionList = Collections.singletonList(paymentOption);
            this.citrusUser = citrusUser;
        }

        protected PGPayment(Parcel in) {
            super(in);
        }

        @Override
        public String getIntentAction() {
            return "ACTION_PG_PAYMENT";
        }
    }
}
