/*
 * Sends blaze card payment, tokenized payment and cancel requests as JSON bodies and hands the
 * reply to a typed callback. Each public method first checks isConfigured(), then runs the
 * caller's JSON through PaymentRequestConverter. It wraps the result in a request for its own
 * endpoint and passes that request, with this client, to a shared RequestExecutor. One instance is
 * built lazily and reused until resetInstance clears it.
 */
package com.belretia.sdk.client;

import android.content.Context;

import com.belretia.sdk.Callback;
import com.belretia.sdk.Environment;
import com.belretia.sdk.PaymentRequestConverter;
import com.belretia.sdk.classes.BCCancelResponse;
import com.belretia.sdk.classes.BCResponse;
import com.belretia.sdk.wallet.http.ApiRequest;
import com.belretia.sdk.wallet.http.BodyType;
import com.belretia.sdk.wallet.http.RequestBody;
import com.belretia.sdk.wallet.http.RequestExecutor;

public class BlazeCardClient extends BaseClient {

    private static volatile BlazeCardClient instance;
    private RequestExecutor requestExecutor;

    private BlazeCardClient(Context ctx, Environment env) {
        super(ctx, env);
        // The executor comes from the constructor's context argument, so it stays fixed for the
        // life of this instance.
        requestExecutor = RequestExecutor.getInstance(ctx);
    }

    /**
     * Once an instance exists, later calls return it and ignore their context and env arguments
     * until resetInstance sets the field back to null.
     */
    public static BlazeCardClient getInstance(Context context, Environment env) {
        if (instance == null) {
            synchronized (BlazeCardClient.class) {
                if (instance == null) {
                    instance = new BlazeCardClient(context, env);
                }
            }
        }
        return instance;
    }

    private ApiRequest buildPaymentRequest(String payload) {
        RequestBody body = new RequestBody(BodyType.JSON, payload);
        return new ApiRequest.Builder(ApiEndpoint.BLAZECARD_PAYMENT)
                .setBody(body)
                .build();
    }

    private ApiRequest buildTokenizedPaymentRequest(String payload) {
        RequestBody body = new RequestBody(BodyType.JSON, payload);
        return new ApiRequest.Builder(ApiEndpoint.BLAZECARD_TOKENIZED_PAYMENT)
                .setBody(body)
                .build();
    }

    private ApiRequest buildCancelRequest(String payload) {
        RequestBody body = new RequestBody(BodyType.JSON, payload);
        return new ApiRequest.Builder(ApiEndpoint.BLAZECARD_CANCEL_TRANSACTION)
                .setBody(body)
                .build();
    }

    /**
     * When isConfigured() is false, the method returns without sending a request or calling the
     * callback. The two methods below behave the same way.
     */
    public void makePayment(String paymentRequestJson, Callback<BCResponse> callback) {
        if (isConfigured()) {
            // The caller's JSON is passed through PaymentRequestConverter before it becomes the request
            // body.
            String requestPayload = PaymentRequestConverter.convertRequest(paymentRequestJson).toString();
            ApiRequest request = buildPaymentRequest(requestPayload);
            requestExecutor.executeObjectApi(this, request, callback);
        }
    }

    public void makeTokenizedPayment(String paymentRequestJson, Callback<BCResponse> callback) {
        if (isConfigured()) {
            String requestPayload = PaymentRequestConverter.convertRequest(paymentRequestJson).toString();
            ApiRequest request = buildTokenizedPaymentRequest(requestPayload);
            requestExecutor.executeObjectApi(this, request, callback);
        }
    }

    public void cancelTransaction(String cancelRequestJson, Callback<BCCancelResponse> callback) {
        if (isConfigured()) {
            // The cancel body goes through the same converter as the payment bodies before it is
            // sent to the cancel endpoint.
            String requestPayload = PaymentRequestConverter.convertRequest(cancelRequestJson).toString();
            ApiRequest request = buildCancelRequest(requestPayload);
            requestExecutor.executeObjectApi(this, request, callback);
        }
    }

    @Override
    public String getServiceUrl() {
        return environment.getBlazeCardUrl();
    }

    public void resetInstance() {
        instance = null;
    }

    @Override
    public String toString() {
        return "BlazeCardClient";
    }
}
