/*
 * Keeps the sign-up and sign-in credentials in memory and reads stored access tokens from the
 * "UserStorage" shared preferences. Each stored token goes to a TokenCallback as a usable token,
 * as a refresh token to exchange, or as an error. Saving goes through TokenSaver, which is given
 * the sign-in id and secret, so setCredentials should run before saveToken.
 */
package com.belretia.sdk.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belretia.storage.TokenSaver;
import com.belretia.sdk.TokenCallback;
import com.belretia.sdk.classes.AccessToken;
import com.belretia.sdk.PaymentConstants.TokenType;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.CitrusResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manager class used for storing SignIn and SignUp credentials and access tokens
 */
public class TokenStore {

    /**
     * A single instance is shared process-wide. Only the Context passed on the first getInstance
     * call is kept, and later contexts are ignored.
     */
    private static volatile TokenStore instance = null;
    private Context context;
    private String signUpSecret;
    private String signUpId;
    private String signInId;
    private String signInSecret;
    private String vanity;

    private TokenStore(Context context) {
        this.context = context;
    }

    public static TokenStore getInstance(Context context) {
        if (instance == null) {
            synchronized (TokenStore.class) {
                if (instance == null) {
                    instance = new TokenStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * Expiry is compared in whole seconds since the epoch. For example, expiry 1000 against a
     * current time of 999.7s (truncated to 999) is still valid, while expiry 999 counts as
     * expired. A missing or non-numeric "expiry" also counts as expired.
     */
    private boolean isExpired(JSONObject token) {
        try {
            long expiry = token.getLong("expiry");
            if (expiry > (new Date().getTime() / 1000)) {
                return false;
            }
        } catch (JSONException ignored) {
        }
        return true;
    }

    /**
     * signInId and signInSecret stay null until setCredentials has been called.
     */
    public void saveToken(TokenType tokenType, AccessToken token) {
        new TokenSaver(context, tokenType.toString(), signInId, signInSecret).save(token.getJSON());
    }

    public void setCredentials(String signUpId, String signUpSecret, String signInId, String signInSecret, String vanity) {
        this.signUpId = signUpId;
        this.signUpSecret = signUpSecret;
        this.signInId = signInId;
        this.signInSecret = signInSecret;
        this.vanity = vanity;
    }

    public void getToken(boolean isPrepaidToken, TokenType tokenType, final TokenCallback<AccessToken> callback) {
        try {
            SharedPreferences settings = context.getSharedPreferences("UserStorage", Context.MODE_PRIVATE);
            if (settings.contains(tokenType.toString())) {
                String tokenJson = settings.getString(tokenType.toString(), null);
                if (tokenJson != null) {
                    Gson gson = new GsonBuilder().create();
                    JSONObject savedToken = new JSONObject(tokenJson);
                    if (savedToken.has("refresh_token")) {
                        // A token that has a refresh token is returned as stored only if it is
                        // unexpired and one of these holds: it carries Prepaid_Pay_Token, the type
                        // is not PREPAID_TOKEN, the caller did not ask for a prepaid token, or
                        // IS_TOKEN_REFRESHED is set. Otherwise its refresh token goes to
                        // onTokenReceived. For example, an unexpired PREPAID_TOKEN asked for as
                        // prepaid, with no Prepaid_Pay_Token and the flag false, takes the refresh
                        // path.
                        if (!isExpired(savedToken)
                            && (savedToken.has("Prepaid_Pay_Token")
                            || tokenType != TokenType.PREPAID_TOKEN
                            || !isPrepaidToken
                            || settings.getBoolean("IS_TOKEN_REFRESHED", false))) {
                            callback.success(gson.fromJson(savedToken.toString(), AccessToken.class));
                        } else {
                            callback.onTokenReceived(savedToken.optString("refresh_token"));
                        }
                    } else {
                        // A token without a refresh token is returned with no expiry check.
                        callback.success(gson.fromJson(savedToken.toString(), AccessToken.class));
                    }
                } else {
                    String msg = "Have you Signed In? Token not found!!!";
                    if (tokenType.toString().equalsIgnoreCase("signup_token")) {
                        msg = "Have you Signed Up? Token not found!!!";
                    }
                    callback.error(new CitrusError(msg, CitrusResponse.Status.FAILED));
                }
            } else {

                String msg = "Have you Signed In? Token not found!!!";
                if (tokenType.toString().equalsIgnoreCase("signup_token")) {
                    msg = "Have you Signed Up? Token not found!!!";
                }
                callback.error(new CitrusError(msg, CitrusResponse.Status.FAILED));
            }
        } catch (JSONException e) {
            // This is reached when the stored string is not valid JSON.
            callback.error(new CitrusError("Failed to get Access Token", CitrusResponse.Status.FAILED));
        }
    }

    /**
     * When any of the five values is null or empty, this throws instead of returning false, so a
     * successful call always returns true.
     */
    public boolean validateCredentials() {
        if (TextUtils.isEmpty(signInId) || TextUtils.isEmpty(signInSecret) || TextUtils.isEmpty(
            signUpId)
            || TextUtils.isEmpty(signUpSecret) || TextUtils.isEmpty(vanity)) {
            throw new IllegalArgumentException(
                "Please make sure SignIn Id, SignIn Secret, SignUp Id, SignUp Secret & Vanity are not blank");
        }
        return true;
    }

    public String getSignUpSecret() {
        return signUpSecret;
    }

    public String getSignUpId() {
        return signUpId;
    }

    public String getSignInId() {
        return signInId;
    }

    public String getSignInSecret() {
        return signInSecret;
    }

    public String getVanity() {
        return vanity;
    }
}
