/*
 * Looks up details for a card bin through two endpoints and hands the results back through
 * callbacks. One lazily built instance holds a RequestExecutor. Each fetch method builds an
 * ApiRequest that carries the bin as a URL argument and passes it, with this client, to the
 * executor. fetchCardType hands its typed callback straight to executeObjectApi, so this class
 * does no conversion for it. fetchBinInfo takes the raw JSON and turns it into a
 * BinServiceResponse itself.
 */
package com.belretia.sdk.client;

import android.content.Context;

import com.belretia.sdk.Callback;
import com.belretia.sdk.Environment;
import com.belretia.sdk.classes.BinServiceResponse;
import com.belretia.sdk.classes.CardBinDetails;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.CitrusResponse;
import com.belretia.sdk.wallet.http.ApiRequest;
import com.belretia.sdk.wallet.http.RequestExecutor;

import org.json.JSONObject;

public class BinServiceClient extends BaseClient {

    private static volatile BinServiceClient instance = null;
    /**
     * Field initializers run after super(context, env) returns, so this reads the context that
     * BaseClient's constructor left in place.
     */
    final RequestExecutor requestExecutor = RequestExecutor.getInstance(context);

    private BinServiceClient(Context context, Environment env) {
        super(context, env);
    }

    /**
     * Double-checked locking on the volatile field. Once an instance exists, later calls ignore
     * their context and env arguments until resetInstance sets the field back to null.
     */
    public static BinServiceClient getInstance(Context context, Environment env) {
        if (instance == null) {
            synchronized (BinServiceClient.class) {
                if (instance == null) {
                    instance = new BinServiceClient(context, env);
                }
            }
        }
        return instance;
    }

    private ApiRequest buildCardTypeRequest(String bin) {
        return new ApiRequest.Builder(ApiEndpoint.BIN_GET_CARD_TYPE)
                .setUrlArgs(bin)
                .build();
    }

    private ApiRequest buildBinInfoRequest(String bin) {
        return new ApiRequest.Builder(ApiEndpoint.BIN_GET_INFO)
                .setUrlArgs(bin)
                .build();
    }

    public synchronized void fetchCardType(String bin, final Callback<CardBinDetails> callback) {
        ApiRequest request = buildCardTypeRequest(bin);
        requestExecutor.executeObjectApi(this, request, callback);
    }

    public synchronized void fetchBinInfo(String bin, final Callback<BinServiceResponse> callback) {
        ApiRequest request = buildBinInfoRequest(bin);
        // A null JSON body becomes a FAILED CitrusError rather than a success. Errors from the
        // executor pass to the caller unchanged.
        requestExecutor.executeJsonApi(this, request, new Callback() {
            public void handleJson(JSONObject jsonResponse) {
                if (jsonResponse != null) {
                    BinServiceResponse response = BinServiceResponse.fromJSON(jsonResponse.toString());
                    deliverSuccess(callback, response);
                }
                else {
                    deliverError(callback, new CitrusError("Unable to get bin service response", CitrusResponse.Status.FAILED));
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
    }

    @Override
    public String getServiceUrl() {
        return environment.getBinServiceURL();
    }

    public void resetInstance() {
        instance = null;
    }

    @Override
    public String toString() {
        return "BinServiceClient";
    }
}
