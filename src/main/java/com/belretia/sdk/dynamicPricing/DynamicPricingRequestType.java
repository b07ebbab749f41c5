package com.belretia.sdk.dynamicPricing;

import com.belretia.sdk.CitrusUser;
import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.payment.PaymentOption;

/**
 * What a dynamic price is asked for: the original amount, the option the user would pay with and
 * the user.
 */
public class DynamicPricingRequestType {
    /**
     * Final and set only by the constructor, so one instance can back several requests.
     */
    private final Amount originalAmount;
    private final PaymentOption paymentOption;
    private final CitrusUser citrusUser;

    /**
     * paymentOption and citrusUser may be null; DynamicPricingRequest.toJSON then leaves their
     * keys out.
     */
    public DynamicPricingRequestType(Amount originalAmount, PaymentOption paymentOption, CitrusUser citrusUser) {
        this.originalAmount = originalAmount;
        this.paymentOption = paymentOption;
        this.citrusUser = citrusUser;
    }

    public Amount getOriginalAmount() {
        return originalAmount;
    }

    public PaymentOption getPaymentOption() {
        return paymentOption;
    }

    public CitrusUser getCitrusUser() {
        return citrusUser;
    }
}
