/*
 * Volley request that sends an optional string body or form parameters, with optional headers and
 * content type, and maps the reply with Gson. The reply is mapped either to a Class or to a
 * reflective Type, and each constructor sets exactly one of clazz and type. Volley calls
 * getHeaders, getBodyContentType and getBody when sending. It calls parseNetworkResponse on a
 * worker thread when the reply arrives, then deliverResponse to pass the parsed object to the
 * listener. Most steps log through Logger under the tag GRequest.
 */
package com.belretia.sdk.wallet.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class GsonRequest<T> extends Request<T> {
    /**
     * Each request gets its own Gson instance, built with default settings.
     */
    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Type type;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final String contentType;
    private final String body;
    private final Response.Listener<T> listener;

    public GsonRequest(String url, Class<T> clazz, int method, Map<String, String> headers,
                       Map<String, String> params, String contentType,
                       Response.Listener<T> listener, Response.ErrorListener errorListener,
                       String body) {
        super(method, url, errorListener);
        Logger.i("%s: URL = %s, class = %s", "GRequest", url, clazz);
        this.type = null;
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
        this.params = params;
        this.contentType = contentType;
        this.body = body;
    }

    /**
     * Takes a Type for generic targets such as a parameterised list, which a Class object cannot
     * express.
     */
    public GsonRequest(String url, Type type, int method, Map<String, String> headers,
                       Map<String, String> params, String contentType,
                       Response.Listener<T> listener, Response.ErrorListener errorListener,
                       String body) {
        super(method, url, errorListener);
        Logger.i("%s: url = %s, type = %s ", "GRequest", url, type);
        this.type = type;
        this.clazz = null;
        this.headers = headers;
        this.listener = listener;
        this.params = params;
        this.contentType = contentType;
        this.body = body;
    }

    /**
     * Logs every response header name together with its value.
     */
    private void logResponseHeaders(NetworkResponse response) {
        Map<String, String> responseHeaders = response.headers;
        if (responseHeaders != null) {
            StringBuilder sb = new StringBuilder("GRequest").append(".respHeaders(): Total responseHeaders = ").append(responseHeaders.size()).append('\n');
            final Set<String> keys = responseHeaders.keySet();
            for (String key : keys) {
                sb.append("Header = ").append(key).append(':').append(responseHeaders.get(key)).append('\n');
            }

            Logger.i(sb.toString());
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // A non-null body takes precedence, and params are encoded only when body is null.
            if (body != null) {
                Logger.i("%s.getBody(): %s", "GRequest", body);
                return body.getBytes("utf-8");
            } else if (params != null) {
                String paramString = "";

                final Set<String> keys = params.keySet();
                for (String key : keys) {
                    String value = params.get(key);
                    // Each pair is prefixed with an ampersand, so the body itself starts with one.
                    // For example, {a=1, b=x y} gives &a=1&b=x+y, because URLEncoder turns a space
                    // into a plus. String.valueOf writes a null value as null, and pairs follow
                    // the map's iteration order.
                    paramString += "&" + URLEncoder.encode(key, "utf-8") + "=" + URLEncoder.encode(String.valueOf(value), "utf-8");
                }
                Logger.i("%s.getBody(): %s", "GRequest", paramString);
                return paramString.getBytes("utf-8");
            }
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                    body, "utf-8");
        }

        Logger.w("%s.getBody(): NULL for %s", "GRequest", getUrl());
        // A null body means Volley sends the request without a body.
        return null;
    }

    @Override
    public String getBodyContentType() {
        if (contentType == null) {
            // Without an explicit content type, Volley's default form-encoded content type is
            // used.
            return super.getBodyContentType();
        }

        Logger.i("%s.getBodyContentType(): %s", "GRequest", contentType);
        return contentType;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (headers == null) {
            // With no headers given, the base class supplies an empty map.
            return super.getHeaders();
        }
        // Only header names are logged, the values may carry the auth token
        Logger.i("%s.reqHeaders: %s", "GRequest", headers.keySet());
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        if (params == null) {
            return super.getParams();
        }
        // Unlike getHeaders, this logs the full parameter values.
        Logger.i("%s.getParams(): = %s", "GRequest", params);
        return params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> gsonResponse = null;
        Logger.i("%s.response: for %s", "GRequest", super.getUrl());
        logResponseHeaders(response);

        try {
            final String json = new String(
                    response.data, HttpHeaderParser.parseCharset(response.headers));
            Logger.i("%s.response: clazz = %s", "GRequest", clazz);
            Logger.json(json);

            // clazz is checked first. When neither clazz nor type is set, gsonResponse stays null
            // and null is returned.
            if (clazz != null) {
                gsonResponse = Response
                        .success(gson.fromJson(json, clazz),
                                HttpHeaderParser.parseCacheHeaders(response));
            } else if (type != null) {
                gsonResponse = Response
                        .success(gson.fromJson(json, type),
                                HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (UnsupportedEncodingException e) {
            gsonResponse = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            gsonResponse = Response.error(new ParseError(e));
        } catch (Exception e) {
            gsonResponse = Response.error(new ParseError(e));
        }

        return gsonResponse;
    }
}
