/*
 * Holds one prepared HTTP call: a path, a method, headers, a content type, and either form params
 * or a JSON body, all taken from an ApiEndpoint by the nested Builder. Callers give the Builder an
 * endpoint plus an optional token, headers, params, body and URL arguments, then call build().
 * build() resolves the path and copies only the pieces that fit the endpoint's method and content
 * type. RequestExecutor then reads the getters to build a Volley request, so anything build()
 * leaves out reaches that layer as null.
 */
package com.belretia.sdk.wallet.http;

import com.belretia.sdk.client.ApiEndpoint;
import com.belretia.sdk.client.HttpMethod;
import com.belretia.sdk.client.JsonHeaders;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains request data to be sent to server
 */
public class ApiRequest {

    private static final String TAG_NAME = ApiRequest.class.getSimpleName();


    /**
     * This is the endpoint path, with any URL arguments filled in. RequestExecutor appends it to
     * the client's base URL; a null or empty path means the base URL alone.
     */
    private String path;

    /**
     * Stays null until a header is added, so callers of getHeaders() must allow for null when
     * neither a token nor headers were set.
     */
    private Map<String, String> headers;
    private String bodyContentType;
    private Class responseClass;

    private HttpMethod method;
    private Map<String, String> params;
    private RequestBody body;

    private String name;
    ApiRequest() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }


    /**
     * The entry is skipped when key or value is null, so a null token never creates an
     * Authorization header; an existing key is overwritten.
     */
    public void putHeader(String key, String value) {
        if (key != null && value != null) {
            if (this.headers == null) {
                this.headers = new HashMap<>();
            }
            this.headers.put(key, value);
        }
    }

    /**
     * A null map is ignored; otherwise every entry is merged in, replacing any earlier value for
     * the same key.
     */
    public void putHeaders(Map<String, String> headers) {
        if (headers != null) {
            if (this.headers == null) {
                this.headers = new HashMap<>();
            }
            this.headers.putAll(headers);
        }
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public HttpMethod getMethod() {
        return method;
    }


    public Map<String, String> getParams() {
        return params;
    }

    public String getBodyContentType() {
        return bodyContentType;
    }

    public Class getResponseClass() {
        return responseClass;
    }

    public RequestBody getBody() {
        return body;
    }

    @Override
    public String toString() {
        // The Authorization header is not included.
        return method + "|" + path + "|" + responseClass;
    }

    public static class Builder {

        private ApiEndpoint endpoint;
        private String authToken;
        private Map<String, String> params;
        private RequestBody body;
        private Map<String, String> headers;
        private String[] urlArgs;

        public Builder(ApiEndpoint endpoint) {
            this.endpoint = endpoint;
        }

        public Builder setBody(RequestBody body) {
            this.body = body;
            return this;
        }

        public Builder setAuthToken(String authToken) {
            this.authToken = authToken;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setUrlArgs(String... urlArgs) {
            this.urlArgs = urlArgs;
            return this;
        }

        public ApiRequest build() {
            ApiRequest request = null;
            // With no endpoint the builder returns null instead of a request.
            if (this.endpoint != null) {
                request = new ApiRequest();
                if (urlArgs != null) {
                    // Here the endpoint path is used as a String.format pattern; for example, a
                    // path "/wallet/%s" with urlArgs {"42"} becomes "/wallet/42". Fewer arguments
                    // than specifiers make String.format throw.
                    request.setPath(String.format(this.endpoint.getPath(), urlArgs));
                } else {
                    request.setPath(this.endpoint.getPath());

                }

                HttpMethod method = this.endpoint.getMethod();
                String bodyContentType = this.endpoint.getBodyContentType();

                request.name = this.endpoint.name();
                request.method = this.endpoint.getMethod();
                request.responseClass = this.endpoint.getResponseClass();

                // The builder's authToken becomes the Authorization header value.
                if (this.headers != null || this.authToken != null) {
                    // The token is put first and the explicit headers after, so an "Authorization"
                    // entry in the headers map replaces the token.
                    if (this.authToken != null) {
                        request.putHeader("Authorization", this.authToken);
                    }
                    if (this.headers != null) {
                        request.putHeaders(this.headers);
                    }
                } else {
                    Logger.w("%s.buildApi(): WARNING: No headers for %s", TAG_NAME, this.endpoint.getPath());

                }

                // A GET request gets no content type, params or body at all, even when they were
                // set on the builder.
                if (method != HttpMethod.GET) {
                    if (bodyContentType == null) {
                        Logger.w("%s.buildApi(): WARNING: bodyContentType is null for httpMethod %s", TAG_NAME, method);
                    } else {
                        request.bodyContentType = bodyContentType;

                        // Only one input is kept, chosen by content type: form-encoded keeps
                        // params and JSON keeps the body. Any other content type keeps neither,
                        // though bodyContentType is still recorded.
                        if (this.params != null || this.body != null) {

                            if (bodyContentType.equals("application/x-www-form-urlencoded")) {

                                if (this.params == null) {
                                    Logger.w("%s.buildApi(): WARNING: params null for bodyContentType %s", TAG_NAME, bodyContentType);
                                } else {
                                    request.params = params;
                                }

                            } else if (bodyContentType.equals(JsonHeaders.JSON_CONTENT_TYPE)) {

                                if (this.body == null) {
                                    Logger.w("%s.buildApi(): WARNING: body null for bodyContentType %s", TAG_NAME, bodyContentType);
                                } else {
                                    request.body = this.body;
                                }

                            }
                        } else {
                            Logger.w("%s.buildApi(): WARNING: No body", TAG_NAME);
                        }
                    }
                }

            }
            // The warnings above are only logged; a request missing its body or headers is still
            // returned.
            return request;
        }
    }
}
