/*
 * Base for SDK clients: holds the Android context, the environment and the TokenStore, and turns
 * network results into callback calls. handleError maps a Volley failure to a CitrusError, and the
 * deliver overloads route each outcome. A null callback makes every delivery a no-op. Subclasses
 * supply the service base URL.
 */
package com.belretia.sdk.client;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.belretia.sdk.Callback;
import com.belretia.sdk.Environment;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.CitrusResponse;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseClient {

    protected final Context context;
    protected TokenStore tokenStore;
    protected final Environment environment;

    protected BaseClient(Context context, Environment environment) {
        this.context = context;
        this.environment = environment;
        this.tokenStore = TokenStore.getInstance(this.context);
    }

    /**
     * Builds the error message in priority order. With a response, status 500 gets a fixed
     * message; other statuses use the body's error_description, else errorMessage, else Volley's
     * own message, and the status code is attached either way. Without a response, the cause's
     * message is used, else a generic one. Example: 401 with body {"error_description":"Bad
     * credentials"} yields that text with status code 401.
     */
    public <T> void handleError(Callback callback, VolleyError error) {
        if (callback == null) {
            return;
        }
        NetworkResponse networkResponse = error.networkResponse;
        CitrusError citrusError;
        String errorMsg = error.getMessage();
        if (networkResponse != null) {
            int statusCode = networkResponse.statusCode;
            if (statusCode == 500) {
                citrusError = new CitrusError("Internal Server Error Occurred.", CitrusResponse.Status.FAILED);
            } else {
                try {
                    // A non-JSON body falls to the JSONException branch and keeps Volley's
                    // message; other exceptions, such as from null data, give the generic message.
                    String response = new String(networkResponse.data);
                    JSONObject errorJson = new JSONObject(response);
                    if (!TextUtils.isEmpty(errorJson.optString("error_description"))) {
                        errorMsg = errorJson.optString("error_description");
                    } else if (!TextUtils.isEmpty(errorJson.optString("errorMessage"))) {
                        errorMsg = errorJson.optString("errorMessage");
                    }
                    citrusError = new CitrusError(errorMsg, CitrusResponse.Status.FAILED);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    citrusError = new CitrusError(errorMsg, CitrusResponse.Status.FAILED);
                } catch (Exception e) {
                    e.printStackTrace();
                    citrusError = new CitrusError("OOPS! Something Went Wrong!", CitrusResponse.Status.FAILED);
                }
            }
            citrusError.setStatusCode(statusCode);
        } else if (error.getCause() != null) {
            citrusError = new CitrusError(error.getCause().getMessage(), CitrusResponse.Status.FAILED);
        } else {
            citrusError = new CitrusError("OOPS! Something Went Wrong!", CitrusResponse.Status.FAILED);
        }

        deliverError(callback, citrusError);
    }

    protected void deliverError(final Callback callback, final CitrusError error) {
        if (callback != null) {
            callback.error(error);
        }
    }

    public <T> void deliverSuccess(final Callback callback, final T response) {
        if (callback != null) {
            callback.success(response);
        }
    }

    /**
     * Overloads are chosen at compile time by static type. A VolleyError goes through handleError,
     * a CitrusError goes straight to the error callback, and anything else goes to success,
     * including an error held in a variable of type Object.
     */
    public void deliver(Callback callback, VolleyError error) { handleError(callback, error); }

    public void deliver(Callback callback, CitrusError error) { deliverError(callback, error); }

    public <T> void deliver(Callback callback, T response) { deliverSuccess(callback, response); }

    public abstract String getServiceUrl();

    /**
     * The merchant key is the token store's vanity value.
     */
    protected String getMerchantKey() {
        return this.tokenStore.getVanity();
    }

    protected boolean isConfigured() {
        return this.tokenStore.validateCredentials();
    }
}
