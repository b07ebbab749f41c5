/*
 * Fetches a payment bill. It builds a GET_BILL request whose address comes from
 * Utils.getUrlFormatted and runs it through the RequestExecutor as a JSON call. The reply is
 * parsed into a PaymentBill and handed, or an error instead, to the caller's callback. fetchBill
 * and fetchPricingBill differ only in how the address is built. The single instance is created
 * lazily and can be dropped with reset.
 */
package com.belretia.sdk.client;

import android.content.Context;
import android.support.annotation.NonNull;

import com.belretia.sdk.Callback;
import com.belretia.sdk.Environment;
import com.belretia.sdk.wallet.http.ApiRequest;
import com.belretia.sdk.wallet.http.RequestExecutor;
import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.classes.Utils;
import com.belretia.sdk.dynamicPricing.DynamicPricingRequestType;
import com.belretia.sdk.payment.PaymentBill;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.CitrusResponse;

import org.json.JSONObject;

/**
 * Singleton that fetches payment bills. The whole bill address is set as the request's path,
 * because GET_BILL has an empty path.
 */
public class BillingClient extends BaseClient {

    private static volatile BillingClient instance = null;
    /**
     * Taken once at construction, so it stays tied to the context given on the first getInstance
     * call.
     */
    final RequestExecutor requestExecutor;

    private BillingClient(Context context, Environment environment) {
        super(context, environment);
        requestExecutor = RequestExecutor.getInstance(this.context);

    }


    /**
     * Like buildBillRequest, but the amount is written in amountPattern (e.g. "#.00") and the
     * request type is passed into the formatted address.
     */
    private ApiRequest buildPricingBillRequest(@NonNull DynamicPricingRequestType requestType, String billUrl, Amount amount, String amountPattern) {
        ApiRequest request = new ApiRequest.Builder(ApiEndpoint.GET_BILL).build();
        request.setPath(Utils.getUrlFormatted(billUrl, amount, amountPattern, requestType));
        return request;
    }


    /**
     * Unlike buildPricingBillRequest, passes a return URL to the formatter, and no amount pattern
     * or request type.
     */
    private ApiRequest buildBillRequest(String billUrl, Amount amount, String returnUrl) {
        ApiRequest request = new ApiRequest.Builder(ApiEndpoint.GET_BILL).build();
        request.setPath(Utils.getUrlFormatted(billUrl, amount, returnUrl));
        return request;
    }

    /**
     * Double-checked locking: the volatile field lets the second null check inside the lock see a
     * construction made by another thread. Only the first call's context and environment are used;
     * later arguments are ignored until reset.
     */
    public static BillingClient getInstance(Context context, Environment environment) {
        if (instance == null) {
            synchronized (BillingClient.class) {
                if (instance == null) {
                    instance = new BillingClient(context, environment);
                }
            }
        }
        return instance;
    }

    public void fetchPricingBill(@NonNull DynamicPricingRequestType requestType,
                                 String billUrl,
                                 Amount amount,
                                 String amountPattern,
                                 final Callback<PaymentBill> callback) {
        ApiRequest request = buildPricingBillRequest(requestType, billUrl, amount, amountPattern);
        requestExecutor.executeJsonApi(this, request, new Callback<JSONObject>() {
            @Override
            public void success(JSONObject object) {
                handleBillResponse(object);
            }

            // A null JSON object is reported as an invalid bill rather than passed on. A non-null
            // one is re-serialised and parsed by PaymentBill.fromJSON.
            public void handleBillResponse(JSONObject object) {

                if (object != null) {
                    PaymentBill bill = PaymentBill.fromJSON(object.toString());
                    deliverSuccess(callback, bill);
                } else {
                    deliverError(callback, new CitrusError("Invalid bill received from server.", CitrusResponse.Status.FAILED));
                }

            }

            @Override
            public void error(CitrusError error) {
                // Errors from the executor are forwarded unchanged.
                deliverError(callback, error);
            }
        });
    }

    /**
     * Same flow as fetchPricingBill, with the address built by buildBillRequest. A null callback
     * silently drops the result.
     */
    public void fetchBill(String billUrl, Amount amount, String returnUrl, final Callback<PaymentBill> callback) {

        ApiRequest request = buildBillRequest(billUrl, amount, returnUrl);
        requestExecutor.executeJsonApi(this, request, new Callback<JSONObject>() {
            @Override
            public void success(JSONObject object) {
                handleBillResponse(object);
            }

            public void handleBillResponse(JSONObject object) {

                if (object != null) {
                    PaymentBill bill = PaymentBill.fromJSON(object.toString());
                    deliverSuccess(callback, bill);
                } else {
                    deliverError(callback, new CitrusError("Invalid bill received from server.", CitrusResponse.Status.FAILED));
                }

            }

            @Override
            public void error(CitrusError error) {
                deliverError(callback, error);
            }
        });

    }

    @Override
    public String getServiceUrl() {
        // Empty: requests from this client carry the whole URL.
        return "";
    }

    /**
     * Clears the shared instance, so the next getInstance builds a new client from its arguments.
     * Objects already holding the old instance keep using it.
     */
    public void reset() {
        instance = null;
    }

    @Override
    public String toString() {
        return "BillingClient";
    }
}
