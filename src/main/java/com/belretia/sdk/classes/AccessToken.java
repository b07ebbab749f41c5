package com.belretia.sdk.classes;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An OAuth token as /oauth/token sends it, with the prepaid pay token some replies nest in it.
 * The same keys, plus "expiry", are what getJSON saves and TokenStore reads back.
 */
public class AccessToken {

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("token_type")
    private String tokenType;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("expires_in")
    private long expiresIn;
    @SerializedName("scope")
    private String scope;
    /**
     * Epoch seconds. Absent from a server reply; then it is counted from when the reply was read.
     */
    @SerializedName("expiry")
    private long expiry;
    @SerializedName("Prepaid_Pay_Token")
    private AccessToken prepaidPayToken;

    /**
     * Transient, so Gson neither reads nor writes it. The initializer runs when a reply is parsed
     * into a new object.
     */
    private transient long createdAt = System.currentTimeMillis() / 1000;

    /**
     * The whole Authorization header value, e.g. "Bearer abc"; a missing token type counts as
     * Bearer.
     */
    public String getHeaderAccessToken() {
        return (tokenType == null || tokenType.isEmpty() ? "Bearer" : tokenType) + " " + accessToken;
    }

    public AccessToken getPrepaidPayToken() {
        return prepaidPayToken;
    }

    public boolean hasPrepaidPayToken() {
        return prepaidPayToken != null;
    }

    /**
     * The token with its expiry in epoch seconds; refresh_token and Prepaid_Pay_Token only when
     * present.
     */
    public JSONObject getJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("access_token", accessToken);
            json.put("token_type", tokenType);
            // JSONObject.put with a null value removes the key, so a null refresh_token or
            // token_type is left out.
            json.put("refresh_token", refreshToken);
            json.put("expires_in", expiresIn);
            json.put("scope", scope);
            // A stored expiry wins, so saving again does not push it forward. Otherwise, created
            // at 1000 with expires_in 3600 gives expiry 4600.
            json.put("expiry", expiry != 0 ? expiry : createdAt + expiresIn);
            if (prepaidPayToken != null) {
                // The nested token is saved with its own computed expiry.
                json.put("Prepaid_Pay_Token", prepaidPayToken.getJSON());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
