/*
 * Sends a Volley string request whose body, headers, params and content type come from
 * RequestExecutor.executeStringApi. Each overridden getter returns the supplied value when it
 * isn't null and Volley's default otherwise. The reply is delivered as a string to the listener
 * passed to the StringRequest constructor.
 */
package com.belretia.sdk.wallet.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.orhanobut.logger.Logger;

import java.util.Map;

public class TextRequest extends StringRequest {

    private Response.Listener<String> listener;
    private Map<String, String> params;
    private final byte[] body;
    private final Map<String, String> headers;
    private final String contentType;


    public TextRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, final Map<String, String> params, byte[] body, final Map<String, String> headers, String contentType) {
        super(method, url, listener, errorListener);
        Logger.d("%s :URL : %s", "StringRequest", url);

        this.listener = listener;
        this.params = params;
        // RequestExecutor has already turned the request's JSON or string body into these bytes,
        // and they are sent as they are.
        this.body = body;
        this.headers = headers;
        this.contentType = contentType;

    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        Logger.d("%s.getBody(): body = %s", "StringRequest", body);
        // With no byte body, Volley's Request.getBody() encodes whatever getParams() returns,
        // which here is the supplied params map when one was given.
        return (this.body != null) ? this.body : super.getBody();
    }

    @Override
    public String getBodyContentType() {
        String contentType;

        if (this.contentType == null) {
            // A null content type falls back to Volley's default.
            contentType = super.getBodyContentType();
        } else {
            contentType = this.contentType;
            Logger.d("%s.getBodyContentType(): %s", "StringRequest", contentType);
        }

        return contentType;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers;
        if (this.headers == null) {
            // With no supplied map, Volley's own headers are used.
            headers = super.getHeaders();
        } else {
            headers = this.headers;
            // Only header names are logged, the values may carry the auth token
            Logger.d("%s.reqHeaders: %s", "StringRequest", headers.keySet());
        }

        return headers;
    }


    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params;
        if (this.params == null) {
            params = super.getParams();
        } else {
            params = this.params;
            Logger.d("%s.getParams(): = %s", "StringRequest", params);
        }

        return params;
    }

}
