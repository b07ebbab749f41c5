package com.belretia.sdk.wallet.http;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belretia.sdk.Callback;
import com.belretia.sdk.client.BaseClient;
import com.belretia.sdk.client.HttpMethod;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Manager to start making the request and deliver the response from the server
 *
 */
public class RequestExecutor {

    private static final String logTag = RequestExecutor.class.getSimpleName();

    private RequestManager requestManager;

    private static volatile RequestExecutor instance;

    private RequestExecutor(Context context) {
        requestManager = RequestManager.getInstance(context);
    }

    public static RequestExecutor getInstance(Context context) {
        if (instance == null) {
            synchronized (RequestExecutor.class) {
                // As with the clients, the first context wins, and it is the one held by the
                // shared queue for the life of the process.
                if (instance == null) instance = new RequestExecutor(context);
            }
        }
        return instance;
    }


    /**
     * Convert HttpMethod to Volley method
     *
     * @param method HttpMethod enum
     * @return  an int as defined in Request.Method
     */
    private static int toVolleyMethod(HttpMethod method) {
        int vMethod;
        switch (method) {
            case GET:
                vMethod = Request.Method.GET;
                break;
            case POST:
                vMethod = Request.Method.POST;
                break;
            case PUT:
                vMethod = Request.Method.PUT;
                break;
            case DELETE:
                vMethod = Request.Method.DELETE;
                break;
            default:
                // Any other HttpMethod value falls back to GET.
                vMethod = Request.Method.GET;
        }
        return vMethod;
    }


    /**
     * Builds the url of the request from the base url of the client.
     *
     * @return the full url as String
     */
    private static String buildUrl(BaseClient baseClient, ApiRequest request) {
        String url;
        String path = request.getPath();
        if (path != null && !path.isEmpty()) {
            url = baseClient.getServiceUrl() + path;
        } else {
            url = baseClient.getServiceUrl();
        }
        return url;
    }

    /**
     * Extracts the bytes from the content in request object.
     * <p/>
     * Used in case of String API
     *
     * @param request ApiRequest to be executed
     * @return byte array of request
     */
    private static byte[] buildBodyBytes(ApiRequest request) {
        String body = buildBodyString(request);
        // The bytes use the platform default charset, whereas JsonRequest.getBody encodes in
        // UTF-8.
        return (body != null ? body.getBytes() : null);
    }

    /**
     * Extracts the body of JSON Request as a String.
     *
     * @param request ApiRequest to be executed
     * @return string representation of request's body
     */
    private static String buildBodyString(ApiRequest request) {
        String body = null;
        RequestBody rb = request.getBody();
        if (rb != null) {
            switch (rb.getType()) {
                case JSON:
                    // The content is a JSONObject, or the String kept when it did not parse.
                    body = (rb.getContent() == null) ? null : rb.getContent().toString();
                    break;
                case STRING:
                    body = (String) rb.getContent();
                    break;
            }
        }
        return body;
    }

    /**
     * Cancels all requests in queue that carry the SDK's request tag
     */
    public void cancelAll() {
        // This cancels every request sharing this tag, including those started by other clients
        // that use this executor.
        requestManager.cancelAll("com.sdk.citrus.volley.TAG");
    }


    /**
     * Performs the asynchronous call to server for given json API request
     * @param baseClient   Client to handle the response
     * @param request   ApiRequest object
     * @param callback   Contains the parsed response from the server
     */
    public void executeJsonApi(final BaseClient baseClient, ApiRequest request, final Callback<JSONObject> callback) {

        // The format string's %s placeholder is never filled because no arguments are passed. The
        // request and client are concatenated into the message instead.
        Logger.v("%s.executeJsonApi(): request=" + request + "|baseApi=" + baseClient);

        int method = toVolleyMethod(request.getMethod());
        final String url = buildUrl(baseClient, request);

        final String bodyString = buildBodyString(request);

        JsonRequest jsonRequest = new JsonRequest(method, url, request.getParams(), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                baseClient.deliver(callback, response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The raw response body is preferred because it carries the server's error text.
                // Without a network response, for example on a timeout, the error's own
                // description is used.
                String errorString = (error.networkResponse != null) ? new String(error.networkResponse.data) : error.toString();
                Logger.e("%s.executeJsonApi().onErrorResponse(): %s | %s ", logTag, url, errorString);
                baseClient.deliver(callback, error);
            }
        }, bodyString, request.getHeaders(), request.getBodyContentType());

        jsonRequest.setTag("com.sdk.citrus.volley.TAG");
        requestManager.add(applyRetryPolicy(jsonRequest));
    }


    /**
     * Performs the asynchronous call to server for given object API request
     * @param baseClient to deliver response to
     * @param request ApiRequest to be executed
     * @param classType Type of response class
     * @param callback   returns the parsed JSON object from the server
     */
    public void executeCustomObjectApi(final BaseClient baseClient, ApiRequest request, Type classType, final Callback callback) {

        Logger.v("%s.executeCustomObjectApi(): request=%s |type=%s | baseApi=%s", logTag, request, classType, baseClient);

        int method = toVolleyMethod(request.getMethod());
        final String url = buildUrl(baseClient, request);

        final String bodyString = buildBodyString(request);

        GsonRequest objRequest;
        // With no explicit type, the endpoint's declared response class is used for parsing.
        if (classType == null) {
            objRequest = new GsonRequest(url, request.getResponseClass(), method, request.getHeaders(), request.getParams(), request.getBodyContentType(),
                    new Response.Listener() {

                        @Override
                        public void onResponse(Object response) {
                            Logger.v("%s.executeCustomObjectApi().onResponse(): response = %s", logTag, response);
                            baseClient.deliver(callback, response);
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    String errorString = (error.networkResponse != null) ? new String(error.networkResponse.data) : error.toString();
                    Logger.e("%s.executeCustomObjectApi().error(): %s | %s", logTag, url, errorString);
                    baseClient.deliver(callback, error);
                }
            }, bodyString);
        } else {
            objRequest = new GsonRequest(url, classType, method, request.getHeaders(), request.getParams(), request.getBodyContentType(),
                    new Response.Listener() {

                        @Override
                        public void onResponse(Object response) {
                            Logger.v("%s.executeCustomObjectApi().onResponse(): response = %s", logTag, response);
                            baseClient.deliver(callback, response);
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    String errorString = (error.networkResponse != null) ? new String(error.networkResponse.data) : error.toString();
                    Logger.e("%s.executeCustomObjectApi().error(): %s | %s", logTag, url, errorString);
                    baseClient.deliver(callback, error);
                }
            }, bodyString);
        }

        // The tag is what lets cancelAll remove these requests.
        objRequest.setTag("com.sdk.citrus.volley.TAG");
        requestManager.add(applyRetryPolicy(objRequest));
    }

    /**
     * Performs the asynchronous call to server for given string request
     * @param baseClient Client to deliver the response to
     * @param request ApiRequest Instance
     * @param callback Response Callback
     */

    public void executeStringApi(final BaseClient baseClient, ApiRequest request, final Callback callback) {

        Logger.v("%s.executeStringApi(): request=%s | baseApi = %s", logTag, request, baseClient);

        int method = toVolleyMethod(request.getMethod());
        final String url = buildUrl(baseClient, request);
        byte[] body = buildBodyBytes(request);

        StringRequest strRequest = new TextRequest(method, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Logger.v("%s.executeStringApi().onResponse(): response = %s", logTag, response);
                baseClient.deliver(callback, response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                String errorString = (error.networkResponse != null) ? new String(error.networkResponse.data) : error.toString();
                Logger.e("%s.executeStringApi().error(): %s | %s ", logTag, url, errorString);
                baseClient.deliver(callback, error);
            }
        }, request.getParams(), body, request.getHeaders(), request.getBodyContentType());

        strRequest.setTag("com.sdk.citrus.volley.TAG");
        requestManager.add(applyRetryPolicy(strRequest));
    }

    /**
     * Performs the asynchronous call to server for given GsonRequest
     *
     * @param baseClient to deliver response to
     * @param apiRequest ApiRequest to be executed
     * @param callback   returns the parsed object from the server
     */

    public void executeObjectApi(BaseClient baseClient, ApiRequest apiRequest , Callback callback) {
        executeCustomObjectApi(baseClient, apiRequest, null, callback);
    }


    /**
     * Sets a retry policy with a timeout of 12500 ms and one retry for the given request
     *
     * @param request Request object to set the retry policy for
     * @return  Request   Request object with setRetryPolicy
     */
    private Request<?> applyRetryPolicy(Request<?> request) {
        // Each attempt has a 12500 ms timeout, with one retry and a backoff multiplier of 1.0, so
        // the second attempt also waits 12500 ms. A request can take about 25 s before it fails.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(12500, 1, 1.0f);
        request.setRetryPolicy(retryPolicy);

        return request;
    }
}
