package com.belretia.sdk.client;

import android.content.Context;

import com.belretia.sdk.Callback;
import com.belretia.sdk.Environment;
import com.belretia.sdk.model.WalletBalanceResponse;
import com.belretia.sdk.model.WalletChargeResponse;
import com.belretia.sdk.classes.AccessToken;
import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.CitrusResponse;
import com.belretia.sdk.wallet.http.ApiRequest;
import com.belretia.sdk.wallet.http.BodyType;
import com.belretia.sdk.wallet.http.RequestBody;
import com.belretia.sdk.wallet.http.RequestExecutor;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wallet Payment Gateway Client to perform wallet related actions
 */
public class WalletPgClient extends BaseClient {


    private static volatile WalletPgClient instance = null;

    /**
     * The executor is created during field initialisation, which runs after the BaseClient
     * constructor has returned, so it relies on the context that BaseClient set.
     */
    final RequestExecutor executor = RequestExecutor.getInstance(context);

    private WalletPgClient(Context context, Environment environment) {
        super(context, environment);
    }

    /**
     * the WalletPgClient instance
     */
    public static WalletPgClient getInstance(Context context, Environment environment) {
        // Double-checked lazy creation. Only the first call's context and environment take effect,
        // and later calls get the same instance whatever they pass.
        if (instance == null) {
            // The lock is taken on PgClient.class and not on this class, so creation here shares a
            // monitor with whatever else locks PgClient.class.
            synchronized (PgClient.class) {
                if (instance == null) {
                    instance = new WalletPgClient(context, environment);
                }
            }
        }
        return instance;
    }

    private ApiRequest buildCancelRequest(String body) {
        RequestBody requestBody = new RequestBody(BodyType.JSON, body);
        // This request carries no auth token. Because build() puts the endpoint path into the
        // request's path field, the URL becomes the base URL followed by that path.
        return new ApiRequest.Builder(ApiEndpoint.WALLET_PG_CANCEL_PAYMENT)
                .setBody(requestBody)
                .build();
    }


    private ApiRequest buildChargeRequest(String authToken, String body) {
        RequestBody requestBody = new RequestBody(BodyType.JSON, body);
        return new ApiRequest.Builder(ApiEndpoint.WALLET_PG_CHARGE)
                .setAuthToken(authToken)
                .setBody(requestBody)
                .build();
    }

    private ApiRequest buildFetchProfileRequest(String authToken, String value, String currency) {
        // The map is passed to the request only when the endpoint's content type is
        // form-urlencoded. For any other content type, or for GET, build() leaves the params out.
        Map<String, String> params = new HashMap<>(2);
        params.put("amount", value);
        params.put("currency", currency);
        return new ApiRequest.Builder(ApiEndpoint.WALLET_PG_FETCH_CONSUMER_PROFILE)
                .setAuthToken(authToken)
                .setParams(params)
                .build();
    }

    /**
     * Perform a charge request on wallet using parameters in body
     *
     * @param accessToken AccessToken instance for auth token
     * @param body        Json Body to be sent with request
     * @param callback    called with WalletChargeResponse
     */
    public void charge(AccessToken accessToken, String body, final Callback<WalletChargeResponse> callback) {
        // If the keys are not configured, or the token is missing, the call returns without ever
        // invoking the callback. Callers get neither success nor error in that case.
        if (!isConfigured()) return;

        if (accessToken == null || accessToken.getHeaderAccessToken() == null) return;

        ApiRequest request = buildChargeRequest(accessToken.getHeaderAccessToken(), body);
        executor.executeJsonApi(this, request, new Callback<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                // An empty response body is parsed into a null JSONObject, which is then reported
                // as a FAILED error. A null result from fromJson, however, is delivered to the
                // callback as it is.
                if (response != null) {
                    WalletChargeResponse walletChargeResponse = WalletChargeResponse.fromJson(response.toString());
                    deliver(callback, walletChargeResponse);
                } else {
                    deliver(callback, new CitrusError("Unable to process wallet charge", CitrusResponse.Status.FAILED));
                }
            }

            @Override
            public void error(CitrusError error) {
                deliver(callback, error);
            }
        });

    }

    /**
     * Perform a fetch balance customer profile request on wallet for the given amount
     *
     * @param amount      amount and currency to send with the request
     * @param accessToken AccessToken instance for auth token
     * @param callback    called with WalletBalanceResponse
     */
    public void fetchBalance(Amount amount, AccessToken accessToken, final Callback<WalletBalanceResponse> callback) {
        if (!isConfigured()) return;
        if (accessToken == null || accessToken.getHeaderAccessToken() == null) return;

        // The amount is sent in its double string form, for example 10.5 becomes "10.5" and 10
        // becomes "10.0". A null amount throws here before the request is queued.
        ApiRequest request = buildFetchProfileRequest(accessToken.getHeaderAccessToken(), String.valueOf(amount.getValueAsDouble()), amount.getCurrency());
        executor.executeJsonApi(this, request, new Callback<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                // An empty body, a null parse result and a JSONException are all collapsed into
                // the same FAILED error.
                if (response == null) {
                    deliver(callback, new CitrusError("Unable to fetch wallet", CitrusResponse.Status.FAILED));
                    return;
                }
                try {
                    WalletBalanceResponse walletBalanceResponse = WalletBalanceResponse.fromJson(response.toString());
                    if (walletBalanceResponse != null) {
                        deliver(callback, walletBalanceResponse);
                    } else {
                        deliver(callback, new CitrusError("Unable to fetch wallet", CitrusResponse.Status.FAILED));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    deliver(callback, new CitrusError("Unable to fetch wallet", CitrusResponse.Status.FAILED));
                }
            }

            @Override
            public void error(CitrusError error) {
                Logger.e("%s.executeCustomJsonApi().error(): error = %s", "WalletPgClient", error);
                deliver(callback, error);
            }
        });
    }

    /**
     * Perform a cancel payment request on wallet using parameters in body
     *
     * @param body     Json Body to be sent with request
     * @param callback called with WalletChargeResponse
     */
    public void cancelPayment(String body, final Callback<WalletChargeResponse> callback) {
        // Unlike charge, this method sends no Authorization header and does not check for a token.
        if (!isConfigured())
            return;

        ApiRequest request = buildCancelRequest(body);
        executor.executeJsonApi(this, request, new Callback<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                if (response != null) {
                    WalletChargeResponse walletChargeResponse = WalletChargeResponse.fromJson(response.toString());
                    deliver(callback, walletChargeResponse);
                } else {
                    deliver(callback, new CitrusError("Unable to cancel Wallet Payment", CitrusResponse.Status.FAILED));
                }
            }

            @Override
            public void error(CitrusError error) {
                deliver(callback, error);
            }
        });

    }

    @Override
    public String getServiceUrl() {
        return environment.getWalletPGBaseUrl();
    }

    @Override
    public String toString() {
        return "WalletPgClient";
    }

    public void clearInstance() {
        // This clears only the static reference. The RequestExecutor singleton and its context are
        // kept.
        instance = null;
    }
}
