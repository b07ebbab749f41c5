/*
 * A payment that splits one bill across up to three sources: one card or netbanking option, a
 * Citrus Cash option and an MVC option. The constructors validate their inputs, then sort the
 * option list into those three fields through categorizeOptions. isAmountMatching checks that the
 * parts add up to the bill amount. The three fields are also written to and read from a Parcel, so
 * the object can pass between Android components.
 */
package com.belretia.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.classes.CitrusException;
import com.belretia.sdk.payment.CardOption;
import com.belretia.sdk.payment.MVCOption;
import com.belretia.sdk.payment.NetbankingOption;
import com.belretia.sdk.payment.PaymentBill;
import com.belretia.sdk.payment.PaymentOption;
import com.belretia.sdk.payment.PaymentType;

import java.math.BigDecimal;
import java.util.List;

/***
 * Payment type that combines a card or netbanking option with Citrus Cash and MVC options.
 */
class WalletPaymentType extends PaymentType implements Parcelable {

    private PaymentOption paymentOption = null;

    private com.belretia.sdk.payment.CitrusCash citrusCash = null;
    private MVCOption mvcOption = null;

    /**
     * Leaves all three option fields null, since categorizeOptions is not run here.
     */
    protected WalletPaymentType() {
        super();
    }

    protected WalletPaymentType(Parcel in) {
        super(in);
        // Reads must follow writeToParcel's order exactly: superclass state first, then the
        // payment option, Citrus Cash and the MVC option.
        paymentOption = in.readParcelable(PaymentOption.class.getClassLoader());
        citrusCash = in.readParcelable(com.belretia.sdk.payment.CitrusCash.class.getClassLoader());
        mvcOption = in.readParcelable(MVCOption.class.getClassLoader());
    }

    public static final Creator<WalletPaymentType> CREATOR = new Creator<WalletPaymentType>() {
        @Override
        public WalletPaymentType createFromParcel(Parcel in) {
            return new WalletPaymentType(in);
        }

        @Override
        public WalletPaymentType[] newArray(int size) {
            return new WalletPaymentType[size];
        }
    };

    public WalletPaymentType(Amount amount, String billUrl, List<PaymentOption> paymentOptions) throws CitrusException {
        super(amount, billUrl, paymentOptions);

        // Validation runs after super because Java requires super first. The checks are ordered,
        // so the first failing one decides the message. The !(x > 0) form rejects NaN as well as
        // zero and negatives.
        if (amount == null || TextUtils.isEmpty(amount.getValue())) {
            throw new CitrusException("Amount should be not null or blank.");
        } else if (!(amount.getValueAsDouble() > 0)) {
            throw new CitrusException("Amount should be greater than 0");
        } else if (billUrl == null) {
            throw new CitrusException("billUrl should be not null.");
        } else if (paymentOptions == null || paymentOptions.isEmpty()) {
            throw new CitrusException("PaymentOptions List should be not null or empty");
        }

        categorizeOptions();

    }

    public WalletPaymentType(PaymentBill paymentBill, List<PaymentOption> options) throws CitrusException {
        super(paymentBill);

        // categorizeOptions reads paymentOptionList, so the list must be set before that call.
        this.paymentOptionList = options;
        if (paymentBill == null) {
            throw new CitrusException("PaymentBill should not be null.");
        } else if (options == null || options.isEmpty()) {
            throw new CitrusException("PaymentOptions List should be not null or empty");
        }

        categorizeOptions();
    }

    /**
     * Sorts options by runtime type. Netbanking and card share the paymentOption field, and each
     * later option of a kind overwrites an earlier one, so in [card, netbanking, cash] the
     * netbanking option wins. Options of any other type are ignored.
     */
    private void categorizeOptions() {
        if (paymentOptionList != null) {

            for (PaymentOption option : paymentOptionList) {
                if (option instanceof NetbankingOption) {
                    paymentOption = option;
                } else if (option instanceof CardOption) {
                    paymentOption = option;
                } else if (option instanceof com.belretia.sdk.payment.CitrusCash) {
                    citrusCash = (com.belretia.sdk.payment.CitrusCash) option;
                } else if (option instanceof MVCOption) {
                    mvcOption = (MVCOption) option;
                }
            }
        }
    }

    /**
     * Sums the transaction amounts of the three chosen options, counting a missing option or
     * amount as zero, and compares the total with the bill amount. compareTo ignores scale, so a
     * bill of "100.00" matches card "60" plus Citrus Cash "40.0". A non-numeric value makes the
     * BigDecimal constructor throw NumberFormatException.
     */
    public boolean isAmountMatching() {
        BigDecimal billAmount = new BigDecimal(amount.getValue());
        BigDecimal optionsTotal = BigDecimal.ZERO;

        if (paymentOption != null && paymentOption.getTransactionAmount() != null) {
            optionsTotal = optionsTotal.add(new BigDecimal(paymentOption.getTransactionAmount().getValue()));
        }
        if (mvcOption != null && mvcOption.getTransactionAmount() != null) {
            optionsTotal = optionsTotal.add(new BigDecimal(mvcOption.getTransactionAmount().getValue()));
        }
        if (citrusCash != null && citrusCash.getTransactionAmount() != null) {
            optionsTotal = optionsTotal.add(new BigDecimal(citrusCash.getTransactionAmount().getValue()));
        }

        return billAmount.compareTo(optionsTotal) == 0;
    }

    public PaymentOption getPaymentOption() {
        return paymentOption;
    }

    public boolean hasNoPaymentOption() {
        return paymentOption == null;
    }

    @Override
    public final String getIntentAction() {
        return "ACTION_WALLET_PG_PAYMENT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Writes use flags 0 for each option.
        dest.writeParcelable(paymentOption, 0);
        dest.writeParcelable(citrusCash, 0);
        dest.writeParcelable(mvcOption, 0);
    }
}
