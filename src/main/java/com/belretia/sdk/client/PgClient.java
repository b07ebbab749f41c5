/*
 * Handles the payment gateway calls tied to a merchant: loading the merchant's and the prepaid
 * payment options, reading bin info by card token, and reading the merchant name. It also saves,
 * sets as default and deletes a user's saved payment options. Each operation builds an ApiRequest
 * for its endpoint, adding the access token for user-specific calls, and runs it through a shared
 * RequestExecutor; results and errors go to the caller's callback. Both payment option lists are
 * cached in fields after their first successful load, so later load calls answer without a
 * request.
 */
package com.belretia.sdk.client;

import android.content.Context;

import com.belretia.sdk.Callback;
import com.belretia.sdk.Environment;
import com.belretia.sdk.SaveCardResponse;
import com.belretia.sdk.classes.AccessToken;
import com.belretia.sdk.classes.BinServiceResponse;
import com.belretia.sdk.payment.MerchantPaymentOption;
import com.belretia.sdk.payment.PaymentOption;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.CitrusResponse;
import com.belretia.sdk.wallet.http.ApiRequest;
import com.belretia.sdk.wallet.http.BodyType;
import com.belretia.sdk.wallet.http.RequestBody;
import com.belretia.sdk.wallet.http.RequestExecutor;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PgClient extends BaseClient {

    /**
     * Null until loadMerchantPaymentOptions succeeds. Failures never set it, so a later call tries
     * the fetch again.
     */
    private MerchantPaymentOption merchantPaymentOptions; //cached data
    /**
     * Cache for the options fetched with the prepaid vanity. It is filled and read the same way as
     * merchantPaymentOptions.
     */
    private MerchantPaymentOption prepaidPaymentOptions; //cached data
    private static volatile PgClient instance = null;
    private RequestExecutor requestExecutor;

    private PgClient(Context context, Environment environment) {
        super(context, environment);
        requestExecutor = RequestExecutor.getInstance(context);
    }

    /**
     * Double-checked locking on the volatile field; once an instance exists, later calls ignore
     * their arguments. CitrusBasePgClient.getInstance locks on this same class object.
     */
    public static PgClient getInstance(Context context, Environment environment) {
        if (instance == null) {
            synchronized (PgClient.class) {
                if (instance == null) {
                    instance = new PgClient(context, environment);
                }
            }
        }
        return instance;
    }

    /**
     * The vanity goes as a request parameter, not a URL argument. In this class the value passed
     * is either the merchant key or the literal prepaid.
     */
    private ApiRequest buildVanityRequest(String vanity) {
        Map<String, String> params = new HashMap<String, String>(1);
        params.put("vanity", vanity);

        return new ApiRequest.Builder(ApiEndpoint.PG_MERCHANT_PAYMENT)
                .setParams(params)
                .build();
    }

    /**
     * Shared by both load methods. A configured client sends the vanity request and converts a
     * non-null JSON reply with MerchantPaymentOption.getMerchantPaymentOptions. A null reply or an
     * unconfigured client produces a FAILED error.
     */
    private void fetchMerchantPaymentOptions(String vanity, final Callback<MerchantPaymentOption> callback) {
        if (isConfigured()) {
            ApiRequest request = buildVanityRequest(vanity);
            requestExecutor.executeJsonApi(this, request, new Callback() {
                public void handleJson(JSONObject jsonResponse) {
                    if(jsonResponse != null){
                        MerchantPaymentOption merchantPaymentOption = MerchantPaymentOption.getMerchantPaymentOptions(jsonResponse);
                        deliverSuccess(callback, merchantPaymentOption);
                    }
                    else {
                        deliverError(callback, new CitrusError("ERROR: Unable to fetch merchant payment options", CitrusResponse.Status.FAILED));
                    }
                }

                @Override public void error(CitrusError error) {
                    deliverError(callback, error);
                }

                @Override public void success(Object o) {
                    handleJson((JSONObject) o);
                }
            });
        }
        else {
            deliverError(callback, new CitrusError("Please make sure SignIn Id, SignIn Secret, SignUp Id, SignUp Secret & Vanity are not blank", CitrusResponse.Status.FAILED));
        }
    }

    private ApiRequest buildBinInfoTokenRequest(String token) {
        return new ApiRequest.Builder(ApiEndpoint.PG_GET_BIN_INFO_USING_TOKEN)
                .setUrlArgs(token)
                .build();
    }

    /**
     * The save and set-default builders differ only in endpoint; both attach the access token and
     * a JSON body.
     */
    private ApiRequest buildSavePaymentOptionRequest(String accessToken, String payload) {
        RequestBody body = new RequestBody(BodyType.JSON, payload);
        return new ApiRequest.Builder(ApiEndpoint.PG_SAVE_PAYMENT_OPTION)
                .setAuthToken(accessToken)
                .setBody(body)
                .build();
    }

    private ApiRequest buildSetDefaultPaymentOptionRequest(String accessToken, String payload) {
        RequestBody body = new RequestBody(BodyType.JSON, payload);
        return new ApiRequest.Builder(ApiEndpoint.PG_SET_DEFAULT_PAYMENT_OPTION)
                .setAuthToken(accessToken)
                .setBody(body)
                .build();
    }

    private ApiRequest buildMerchantNameRequest(String vanity) {
        return new ApiRequest.Builder(ApiEndpoint.PG_GET_MERCHANT_NAME)
                .setUrlArgs(vanity)
                .build();
    }

    /**
     * Delete sends no body: the payment option's token is the URL argument, and the access token
     * authorizes the call.
     */
    private ApiRequest buildDeletePaymentOptionRequest(String accessToken, String paymentToken) {
        return new ApiRequest.Builder(ApiEndpoint.PG_DELETE_PAYMENT_OPTION)
                .setAuthToken(accessToken)
                .setUrlArgs(paymentToken)
                .build();
    }

    /**
     * Public, unlike most builders here, so code outside the class can call it. It carries a JSON
     * body and no access token.
     */
    public ApiRequest buildMotoRequest(String payload) {
        RequestBody body = new RequestBody(BodyType.JSON, payload);
        return new ApiRequest.Builder(ApiEndpoint.PG_MOTO_REQUEST)
                .setBody(body)
                .build();
    }

    /**
     * Public builder used by savePaymentOption. It targets the save card endpoint rather than the
     * save payment option one.
     */
    public ApiRequest buildSaveCardRequest(String accessToken, String payload) {
        RequestBody body = new RequestBody(BodyType.JSON, payload);
        return new ApiRequest.Builder(ApiEndpoint.PG_SAVE_CARD)
                .setAuthToken(accessToken)
                .setBody(body)
                .build();
    }

    /**
     * The merchant key serves as the vanity. On success the option is stored in
     * merchantPaymentOptions before the caller is told, so getMerchantPaymentOptions called inside
     * the callback already returns the new value.
     */
    public synchronized void loadMerchantPaymentOptions(final Callback<MerchantPaymentOption> callback) {
        if(merchantPaymentOptions == null){
            fetchMerchantPaymentOptions(getMerchantKey(), new Callback() {
                public void handleOption(MerchantPaymentOption option) {
                    merchantPaymentOptions = option; //store in calling client's member variable for future calls.
                    deliverSuccess(callback, option);
                }

                @Override
                public void error(CitrusError error) {
                    Logger.e("%s.getMerchantPaymentOptions().error():  %s", PgClient.this.toString(), error);
                    deliverError(callback, error);
                }

                @Override
                public void success(Object o) {
                    handleOption((MerchantPaymentOption) o);
                }
            });
        }
        else {
            // Cached path: no request and no configuration check; the stored options go straight
            // to the callback.
            Logger.d("%s.getMerchantPaymentOptions() already cached", toString());
            deliverSuccess(callback, merchantPaymentOptions);
        }
    }

    /**
     * Returns the cached options, or null before the first successful load. It never starts a
     * fetch.
     */
    public MerchantPaymentOption getMerchantPaymentOptions() {
        return merchantPaymentOptions;
    }

    /**
     * Looks the bin info up by a saved card's token, sent to the token-based bin endpoint.
     */
    public synchronized void fetchBinInfo(String token, final Callback<BinServiceResponse> callback) {
        // Unlike BinServiceClient, which looks up a raw bin, this sends a saved card's token. A
        // null JSON reply becomes a FAILED error.
        ApiRequest request = buildBinInfoTokenRequest(token);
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

    /**
     * accessToken must be non-null when the client is configured and paymentOption is given,
     * because its header token is read before the request is built. The reply type is left to
     * executeObjectApi.
     */
    public void savePaymentOption(AccessToken accessToken, PaymentOption paymentOption, Callback<SaveCardResponse> callback) {
        if (isConfigured()) {
            if (paymentOption != null) {
                ApiRequest request = buildSaveCardRequest(accessToken.getHeaderAccessToken(), paymentOption.getSavePaymentOptionObject());
                requestExecutor.executeObjectApi(this, request, callback);

            }
            else {
                deliverError(callback, new CitrusError("PaymentOption is null.", CitrusResponse.Status.FAILED));
            }
        }
        else {
            deliverError(
                    callback,
                    new CitrusError("Please make sure SignIn Id, SignIn Secret, SignUp Id, SignUp Secret & Vanity are not blank", CitrusResponse.Status.FAILED));
        }
    }

    /**
     * Same flow as loadMerchantPaymentOptions, but with the literal prepaid vanity in place of the
     * merchant key and caching into prepaidPaymentOptions. Errors here are passed on without being
     * logged.
     */
    public synchronized void loadPrepaidPaymentOptions(final Callback<MerchantPaymentOption> callback) {
        Logger.d("%s.getLoadMoneyPaymentOptions() ", toString());
        if(prepaidPaymentOptions == null){
            fetchMerchantPaymentOptions("prepaid", new Callback() {
                public void handleOption(MerchantPaymentOption option) {
                    prepaidPaymentOptions = option; //store in calling client's member variable for future calls.
                    deliverSuccess(callback, option);
                }

                @Override public void error(CitrusError error) {
                    deliverError(callback, error);
                }

                @Override public void success(Object o) {
                    handleOption((MerchantPaymentOption) o);
                }
            });
        }
        else {
            deliverSuccess(callback, prepaidPaymentOptions);
        }
    }

    public MerchantPaymentOption getPrepaidPaymentOptions() {
        return prepaidPaymentOptions;
    }

    /**
     * Sends the option's default-option JSON to the set-default endpoint. The reply body is
     * ignored, and any success becomes a fixed SUCCESSFUL CitrusResponse.
     */
    public synchronized void setDefaultPaymentOption(AccessToken accessToken, PaymentOption paymentOption, final Callback<CitrusResponse> callback) {
        if (isConfigured()) {
            if (paymentOption != null) {
                ApiRequest request = buildSetDefaultPaymentOptionRequest(accessToken.getHeaderAccessToken(), paymentOption.getSaveDefaultPaymentOptionObject());

                requestExecutor.executeJsonApi(this, request, new Callback() {
                    public void handleJson(JSONObject jsonResponse) {
                        deliverSuccess(callback, new CitrusResponse("Payment Option Saved Successfully.", CitrusResponse.Status.SUCCESSFUL));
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
            else {
                deliverError(callback, new CitrusError("PaymentOption is null.", CitrusResponse.Status.FAILED));
            }
        }
        else {
            deliverError(callback, new CitrusError("Please make sure SignIn Id, SignIn Secret, SignUp Id, SignUp Secret & Vanity are not blank", CitrusResponse.Status.FAILED));
        }
    }

    /**
     * No isConfigured check here. The merchant key goes in the URL, and the raw string reply is
     * passed straight to the callback.
     */
    public void fetchMerchantName(Callback<String> callback) {
        ApiRequest request = buildMerchantNameRequest(getMerchantKey());
        requestExecutor.executeStringApi(this, request, callback);
    }

    /**
     * Sends the same getSaveDefaultPaymentOptionObject payload as setDefaultPaymentOption, but to
     * the save payment option endpoint. executeObjectApi types the reply for the caller.
     */
    public synchronized void saveDefaultPaymentOption(AccessToken accessToken, PaymentOption paymentOption, final Callback<CitrusResponse> callback) {
        if (isConfigured()) {
            if (paymentOption != null) {
                ApiRequest request = buildSavePaymentOptionRequest(accessToken.getHeaderAccessToken(), paymentOption.getSaveDefaultPaymentOptionObject());

                requestExecutor.executeObjectApi(this, request, callback);
            }
            else {
                deliverError(callback, new CitrusError("PaymentOption is null.", CitrusResponse.Status.FAILED));
            }
        }
        else {
            deliverError(
                    callback,
                    new CitrusError("Please make sure SignIn Id, SignIn Secret, SignUp Id, SignUp Secret & Vanity are not blank", CitrusResponse.Status.FAILED));
        }
    }

    public synchronized void deletePaymentOption(AccessToken accessToken, PaymentOption paymentOption, final Callback<CitrusResponse> callback) {
        if (isConfigured()) {
            if (paymentOption != null) {

                ApiRequest request = buildDeletePaymentOptionRequest(accessToken.getHeaderAccessToken(), paymentOption.getToken());

                // The string reply is discarded; reaching success is all that the fixed deleted
                // message reports.
                requestExecutor.executeStringApi(this, request, new Callback() {
                    public void handleResponse(String response) {
                        deliverSuccess(callback, new CitrusResponse("Payment Option Deleted Successfully.", CitrusResponse.Status.SUCCESSFUL));
                    }

                    @Override
                    public void error(CitrusError error) {
                        deliverError(callback, error);
                    }

                    @Override
                    public void success(Object o) {
                        handleResponse((String) o);
                    }
                });
            }
            else {
                deliverError(callback, new CitrusError("PaymentOption is null.", CitrusResponse.Status.FAILED));
            }
        }
        else {
            deliverError(callback, new CitrusError("Please make sure SignIn Id, SignIn Secret, SignUp Id, SignUp Secret & Vanity are not blank", CitrusResponse.Status.FAILED));
        }
    }

    @Override
    public String getServiceUrl() {
        return environment.getBaseUrl();
    }

    /**
     * Clears only the static reference. The next getInstance builds a new client whose caches
     * start empty, while anyone still holding the old instance keeps its caches.
     */
    public void resetInstance() {
        instance = null;
    }

    @Override public String toString() {
        return "PgClient";
    }
}
