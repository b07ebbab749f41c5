/*
 * Prices a payment dynamically in two steps. First a billing client fetches a PaymentBill from a
 * bill URL, then the bill and the request type are sent as JSON to the dynamic pricing endpoint.
 * fetchPaymentBill starts this chain and calls calculateDynamicPricing from its bill callback.
 * calculateDynamicPricing can also be called directly when a bill is already at hand. The parsed
 * reply gets the bill, payment option and user attached, so the caller receives them together.
 */
package com.belretia.sdk.client;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.belretia.sdk.Callback;
import com.belretia.sdk.CitrusUser;
import com.belretia.sdk.Environment;
import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.dynamicPricing.DynamicPricingRequest;
import com.belretia.sdk.dynamicPricing.DynamicPricingRequestType;
import com.belretia.sdk.dynamicPricing.DynamicPricingResponse;
import com.belretia.sdk.payment.PaymentBill;
import com.belretia.sdk.payment.PaymentOption;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.CitrusResponse;
import com.belretia.sdk.wallet.http.ApiRequest;
import com.belretia.sdk.wallet.http.BodyType;
import com.belretia.sdk.wallet.http.RequestBody;
import com.belretia.sdk.wallet.http.RequestExecutor;

import org.json.JSONObject;

public class DynamicPricingPgClient extends BaseClient {

    private static volatile DynamicPricingPgClient instance = null;
    /**
     * Initialized after super(...) returns, so it uses the context that BaseClient set up.
     */
    final RequestExecutor requestExecutor = RequestExecutor.getInstance(context);

    private DynamicPricingPgClient(Context context, Environment environment) {
        super(context, environment);
    }

    /**
     * The path suffix is given as a URL argument to the perform endpoint, and the pricing request
     * travels as the JSON body.
     */
    private ApiRequest buildDynamicPricingRequest(String urlSuffix, String payload) {
        RequestBody body = new RequestBody(BodyType.JSON, payload);
        return new ApiRequest.Builder(ApiEndpoint.DYNAMIC_PRICING_PERFORM)
                .setBody(body)
                .setUrlArgs(urlSuffix)
                .build();
    }

    public static DynamicPricingPgClient getInstance(Context context, Environment environment) {
        if (instance == null) {
            synchronized (DynamicPricingPgClient.class) {
                if (instance == null) {
                    instance = new DynamicPricingPgClient(context, environment);
                }
            }
        }
        return instance;
    }

    public synchronized void fetchPaymentBill(
            BillingClient billingClient,
            @NonNull final DynamicPricingRequestType requestType,
            @NonNull final String billUrl,
            @NonNull final Callback<DynamicPricingResponse> callback) {
        if (isConfigured()) {
            if (billingClient != null && requestType != null && !TextUtils.isEmpty(billUrl)) {

                Amount originalAmount = requestType.getOriginalAmount();
                // The original amount from the request type and the "#.00" format string go to the
                // billing client along with the bill URL. Its errors reach the caller unchanged.
                billingClient.fetchPricingBill(requestType, billUrl, originalAmount, "#.00", new Callback(){
                    public void handlePaymentBill(PaymentBill bill) {
                        // calculateDynamicPricing is synchronized on this same instance, so this
                        // call waits until any other synchronized call on the client has finished.
                        DynamicPricingPgClient.this.calculateDynamicPricing(requestType, bill, callback);
                    }

                    @Override
                    public void error(CitrusError error) {
                        deliverError(callback, error);
                    }

                    @Override
                    public void success(Object o) {
                        handlePaymentBill((PaymentBill) o);
                    }
                });
            } else {
                deliverError(callback, new CitrusError("DynamicPriceRequestType, Bill Url or PaymentBill should not be null", CitrusResponse.Status.FAILED));
            }
        } else {
            deliverError(callback, new CitrusError("DynamicPriceRequestType, Bill Url or PaymentBill should not be null", CitrusResponse.Status.FAILED));
        }
    }

    /**
     * Like fetchPaymentBill, an unconfigured client reports the same null-argument message as
     * missing arguments.
     */
    public synchronized void calculateDynamicPricing(@NonNull final DynamicPricingRequestType type, @NonNull final PaymentBill bill, @NonNull final Callback<DynamicPricingResponse> callback) {
        if (isConfigured()) {
            if (type != null && bill != null) {

                // The option and the user are read before the request is sent and captured by the
                // callback. So the response carries the values the type held when the request was
                // sent.
                final PaymentOption option = type.getPaymentOption();
                final CitrusUser user = type.getCitrusUser();
                DynamicPricingRequest pricingRequest = new DynamicPricingRequest(type, bill);

                String payload = DynamicPricingRequest.toJSON(pricingRequest);

                ApiRequest apiRequest = buildDynamicPricingRequest(environment.getDynamicPricingPath(), payload);
                requestExecutor.executeJsonApi(this, apiRequest, new Callback() {
                    public void handleJson(JSONObject jsonResponse) {
                        // A null JSON body is reported as FAILED instead of being parsed.
                        if (jsonResponse != null) {
                            DynamicPricingResponse response = DynamicPricingResponse.fromJSON(jsonResponse.toString());
                            response.setPaymentBill(bill);
                            response.setPaymentOption(option);
                            response.setCitrusUser(user);
                            deliverSuccess(callback, response);
                        }
                        else {
                            deliverError(callback, new CitrusError("Unable to apply dynamic pricing", CitrusResponse.Status.FAILED));
                        }
                    }

                    @Override
                    public void error(CitrusError error) {
                        deliverError(callback, error);
                    }

                    @Override
                    public void success(Object o) {
                        handleJson((JSONObject) o);
                    }
                });
            } else {
                deliverError(callback, new CitrusError("DynamicPriceRequestType, Bill Url or PaymentBill should not be null", CitrusResponse.Status.FAILED));
            }
        } else {
            deliverError(callback, new CitrusError("DynamicPriceRequestType, Bill Url or PaymentBill should not be null", CitrusResponse.Status.FAILED));
        }
    }

    @Override
    public String getServiceUrl() {
        return environment.getDynamicPricingBaseUrl();
    }

    public void resetInstance() {
        instance = null;
    }

    @Override
    public String toString() {
        return "DynamicPricingPgClient";
    }
}
