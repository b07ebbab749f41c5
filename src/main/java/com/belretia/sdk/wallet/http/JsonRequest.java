/*
 * Wraps one Volley call whose reply is parsed into a JSONObject. RequestExecutor passes in the
 * params, body string, headers and content type taken from an ApiRequest. Volley then calls the
 * overridden getters to send them, and calls parseNetworkResponse to turn the reply into a
 * JSONObject that deliverResponse hands to the listener. Each getter uses the supplied value when
 * it isn't null and falls back to Volley's default otherwise.
 */
package com.belretia.sdk.wallet.http;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This extends the raw Request type, so deliverResponse receives an Object and casts it;
 * parseNetworkResponse only ever produces a JSONObject or null.
 */
public class JsonRequest extends Request {

    private Response.Listener<JSONObject> listener;
    private Map<String, String> params;
    /**
     * When non-null, this takes precedence over params in getBody().
     */
    private final String body;
    private final Map<String, String> headers;
    private final String contentType;


    public JsonRequest(int method, String url, Map<String, String> params,
                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String body, Map<String, String> headers, String contentType) {
        super(method, url, errorListener);

        Logger.d("%sURL : %s", "JsonRequest", url);

        this.listener = listener;
        this.params = params;
        this.body = body;
        this.headers = headers;
        this.contentType = contentType;
    }

    /**
     * Logs every response header name and value at debug level; it is called from
     * parseNetworkResponse before the body is decoded.
     */
    private void logResponseHeaders(NetworkResponse response) {
        Map<String, String> respHeaders = response.headers;
        if (respHeaders != null) {
            StringBuilder sb = new StringBuilder("JsonRequest");
            sb.append(".respHeaders(): Total responseHeaders = ").append(respHeaders.size());
            sb.append('\n');
            for (String key : respHeaders.keySet()) {
                sb.append("Header = ").append(key).append(':').append(respHeaders.get(key));
                sb.append('\n');
            }

            Logger.d(sb.toString());
        }
    }

    protected void deliverJsonResponse(JSONObject response) {
        listener.onResponse(response);
    }


    @Override
    protected void deliverResponse(Object response) {
        deliverJsonResponse((JSONObject) response);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // A body string comes first: when both body and params are set, the params are not
            // sent.
            if (body != null) {
                Logger.d("%s.getBody(): %s", "JsonRequest", body);
                return body.getBytes("utf-8");
            } else if (params != null) {
                String bodyParams = "";
                String value = "";
                Iterator<String> it = params.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();

                    // A null value becomes the text "null" through String.valueOf, not an empty
                    // value.
                    value = params.get(key);

                    // Params are URL-encoded and joined with a leading "&". For example,
                    // {amount=10.0, currency=INR} gives "&amount=10.0&currency=INR" in HashMap
                    // order.
                    bodyParams += "&" + URLEncoder.encode(key, "utf-8") + "=" + URLEncoder.encode(String.valueOf(value), "utf-8");
                }

                Logger.d("%s.getBody(): %s", "JsonRequest", bodyParams);
                return bodyParams.getBytes("utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            // An encoding failure falls through to the null return below instead of throwing.
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
        }

        Logger.w("%s.getBody(): NULL for %s", "JsonRequest", getUrl());
        // With no body and no params, the request goes out without a body.
        return null;
    }

    @Override
    public String getBodyContentType() {
        String contentType;

        // A null content type leaves Volley's own default in place.
        if (this.contentType == null) {
            contentType = super.getBodyContentType();
        } else {
            contentType = this.contentType;
            Logger.d("%s.getBodyContentType(): %s", "JsonRequest", contentType);
        }

        return contentType;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers;
        if (this.headers == null) {
            headers = super.getHeaders();
        } else {
            headers = this.headers;
            // Only header names are logged, the values may carry the auth token
            Logger.d("%s.reqHeaders: %s", "JsonRequest", headers.keySet());
        }

        return headers;
    }

    /**
     * Request parameters, if any were given
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params;
        if (this.params == null) {
            params = super.getParams();
        } else {
            params = this.params;
            Logger.d("%s.getParams(): = %s", "JsonRequest", params);
        }

        return params;
    }


    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Logger.d("%s.parseNetworkResponse(): for %s", "JsonRequest", super.getUrl());
        logResponseHeaders(response);

        Response result;
        try {
            String jsonString =
                    new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            // An empty reply counts as success with a null JSONObject, which is why
            // WalletPgClient's success handlers check for null.
            if (TextUtils.isEmpty(jsonString)) {
                Logger.d("%s.parseNetworkResponse(): json EMPTY", "JsonRequest");
                result = Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                Logger.json(jsonString);
                // The reply must be a JSON object. A top-level array or other text throws
                // JSONException, becomes a ParseError, and is delivered to the error listener.
                result = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            }

        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException e) {
            result = Response.error(new ParseError(e));
        }

        return result;
    }
}
