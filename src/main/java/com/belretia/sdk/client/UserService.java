package com.belretia.sdk.client;

import android.content.Context;

import com.belretia.auth.AuthType;
import com.belretia.sdk.Callback;
import com.belretia.sdk.CitrusUser;
import com.belretia.sdk.Environment;
import com.belretia.sdk.PaymentConstants.TokenType;
import com.belretia.sdk.TokenCallback;
import com.belretia.sdk.classes.AccessToken;
import com.belretia.sdk.classes.CitrusUMResponse;
import com.belretia.sdk.classes.LinkUserExtendedResponse;
import com.belretia.sdk.classes.LinkUserPasswordType;
import com.belretia.sdk.classes.LinkUserResponse;
import com.belretia.sdk.classes.MemberInfo;
import com.belretia.sdk.response.BindUserResponse;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.CitrusResponse;
import com.belretia.sdk.wallet.http.ApiRequest;
import com.belretia.sdk.wallet.http.BodyType;
import com.belretia.sdk.wallet.http.RequestBody;
import com.belretia.sdk.wallet.http.RequestExecutor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the user-management service: sign-up, sign-in, linked users, profile, and the tokens
 * the other clients authorise with. Tokens come from /oauth/token with the keys the TokenStore
 * holds and are kept by the TokenStore: the sign-up (client) token under SIGNUP_TOKEN, a user's
 * token under both SIGNIN_TOKEN and PREPAID_TOKEN.
 */
public class UserService extends BaseClient {
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile UserService instance;

    private RequestExecutor requestExecutor;
    private CitrusUser citrusUser;

    private UserService(Context context, Environment environment) {
        super(context, environment);
        requestExecutor = RequestExecutor.getInstance(context);
    }

    /**
     * The first call's context and environment are kept until resetInstance.
     */
    public static UserService getInstance(Context context, Environment environment) {
        if (instance == null) {
            synchronized (UserService.class) {
                if (instance == null) {
                    instance = new UserService(context, environment);
                }
            }
        }
        return instance;
    }

    public void resetInstance() {
        // Clears only the static reference. Anyone holding the old instance keeps using it, and
        // the next getInstance builds a new one.
        instance = null;
    }

    public void saveCitrusUser(CitrusUser citrusUser) {
        this.citrusUser = citrusUser;
    }

    public CitrusUser getCitrusUser() {
        return citrusUser;
    }

    /**
     * Gets a user token with the sign-in keys (grant type password or onetimepass) and saves it.
     */
    public void signIn(String email, String password, AuthType type, final Callback<AccessToken> callback) {
        // The token is saved before the callback runs, so the caller's success handler can already
        // read it through retrieveAccessToken.
        requestExecutor.executeObjectApi(this, signInRequest(type, email, password), new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accessToken) {
                saveUserToken(accessToken);
                deliverSuccess(callback, accessToken);
            }

            @Override
            public void error(CitrusError error) {
                deliverError(callback, error);
            }
        });
    }

    /**
     * Gets a sign-up token, then registers the user with it. The reply's message is passed on.
     */
    public void signUp(final String email, final String mobile, final String password, final String country, final String firstName, final String lastName,
                       final boolean ageDeclaration, final boolean termsAccepted, final Callback<CitrusResponse> callback) {
        // The booleans are sent as the text "true" or "false".
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("country", country);
        params.put("firstName", firstName);
        params.put("lastName", lastName);
        params.put("ageDeclaration", String.valueOf(ageDeclaration));
        params.put("termsAccepted", String.valueOf(termsAccepted));
        // Every sign-up fetches a fresh sign-up token first. The saved one is never reused here.
        sendWithSignUpToken(new ApiRequest.Builder(ApiEndpoint.UM_SIGN_UP_USER).setParams(params), umCallback(callback));
    }

    /**
     * The older registration: a sign-up with only the email, mobile and password.
     */
    public void registerUser(String email, String mobile, String password, Callback<CitrusResponse> callback) {
        signUp(email, mobile, password, null, null, null, false, false, callback);
    }

    /**
     * The sign-up (client) token, as saved by the last sign-up token request.
     */
    public void getAccessToken(Callback<AccessToken> callback) {
        readToken(false, TokenType.SIGNUP_TOKEN, callback);
    }

    /**
     * The signed-in user's token for the prepaid calls.
     */
    public void getValidToken(Callback<AccessToken> callback) {
        readToken(false, TokenType.PREPAID_TOKEN, callback);
    }

    /**
     * The signed-in user's token for the gateway calls.
     */
    public void retrieveAccessToken(Callback<AccessToken> callback) {
        readToken(false, TokenType.SIGNIN_TOKEN, callback);
    }

    /**
     * The signed-in user's prepaid token; one without a prepaid pay token is refreshed once.
     */
    public void ensureAccessToken(Callback<AccessToken> callback) {
        readToken(true, TokenType.PREPAID_TOKEN, callback);
    }

    /**
     * Local only: the saved tokens and the user are dropped.
     */
    public void logout(Callback<Boolean> callback) {
        // Clears every key in "UserStorage", IS_TOKEN_REFRESHED included. Nothing is sent to the
        // server, and success is always reported.
        context.getSharedPreferences("UserStorage", Context.MODE_PRIVATE).edit().clear().apply();
        citrusUser = null;
        deliverSuccess(callback, true);
    }

    /**
     * Checks the password by asking for a token with it; the token is not kept. A refused (or
     * failed) request gives false.
     */
    public void verifyCredentials(String email, String password, final Callback<Boolean> callback) {
        // Always uses the password grant, whatever way the user normally signs in. The token is
        // not saved and the current user is not changed.
        requestExecutor.executeObjectApi(this, signInRequest(AuthType.password, email, password), new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accessToken) {
                deliverSuccess(callback, true);
            }

            @Override
            public void error(CitrusError error) {
                // Any error, a network failure included, comes back as false on the success path.
                // The caller's error path is never used.
                deliverSuccess(callback, false);
            }
        });
    }

    /**
     * Sends a one-time password to the user with this mobile number.
     */
    public void requestOtp(String mobile, Callback<CitrusResponse> callback) {
        // The email is null, so the OTP request carries only the mobile number. The reply's
        // message is turned into a CitrusResponse.
        sendOtp(null, mobile, umCallback(callback));
    }

    /**
     * Sends a one-time password to the user with this email and mobile number.
     */
    public void getUserDetail(String emailId, String mobileNo, Callback<CitrusUMResponse> callback) {
        // Unlike requestOtp, this passes on the raw user-management reply rather than a
        // CitrusResponse.
        sendOtp(emailId, mobileNo, callback);
    }

    /**
     * Asks for a password reset of the user with this email.
     */
    public void getUserProfile(final String email, final Callback<CitrusUMResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        // Sent as parameters, authorised by a fresh sign-up token rather than a user token.
        sendWithSignUpToken(new ApiRequest.Builder(ApiEndpoint.UM_RESET_USER_PASSWORD).setParams(params), callback);
    }

    public void getMemberInfo(String email, String mobileNo, Callback<MemberInfo> callback) {
        // The same lookup as fetchUserMember. Only the class the reply is read into differs.
        memberInfo(email, mobileNo, MemberInfo.class, callback);
    }

    /**
     * The member lookup of getMemberInfo, read as a user-management reply.
     */
    public void fetchUserMember(String emailId, String mobileNumber, Callback<CitrusUMResponse> callback) {
        memberInfo(emailId, mobileNumber, CitrusUMResponse.class, callback);
    }

    /**
     * Binds the email to the merchant (the user is created with the password when new).
     */
    public void bindUser(String email, String password, final Callback<BindUserResponse> callback) {
        bind(email, password, new Callback<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                // The reply body is not read. Success always gives an empty BindUserResponse.
                deliverSuccess(callback, new BindUserResponse());
            }

            @Override
            public void error(CitrusError error) {
                deliverError(callback, error);
            }
        });
    }

    /**
     * The user name the server binds to this email.
     */
    public void fetchUserId(String email, final Callback<String> callback) {
        // A null password leaves the key out of the parameters, so no password is sent.
        bind(email, null, new Callback<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                // optString gives "" when the reply has no username. The result is null only when
                // there is no reply object.
                deliverSuccess(callback, response != null ? response.optString("username") : null);
            }

            @Override
            public void error(CitrusError error) {
                deliverError(callback, error);
            }
        });
    }

    /**
     * A fresh sign-up (merchant) token, as the access token text.
     */
    public void fetchMerchantToken(String email, final Callback<String> callback) {
        // Each call fetches a new sign-up token and saves it, replacing the stored one.
        fetchSignUpToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken token) {
                // optString gives "" when the token JSON has no access_token.
                deliverSuccess(callback, token.getJSON().optString("access_token"));
            }

            @Override
            public void error(CitrusError error) {
                deliverError(callback, error);
            }
        });
    }

    /**
     * The text the service answers at the given path, asked for with the user's token.
     */
    public void fetchUserData(String email, final String url, final Callback<String> callback) {
        retrieveAccessToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken token) {
                // Authorised by the user's SIGNIN token. The path comes from url and is set on the
                // built request, and the answer is passed on as text.
                ApiRequest request = new ApiRequest.Builder(ApiEndpoint.GET_BILL)
                    .setAuthToken(token.getHeaderAccessToken())
                    .build();
                request.setPath(url);
                requestExecutor.executeStringApi(UserService.this, request, callback);
            }

            @Override
            public void error(CitrusError error) {
                deliverError(callback, error);
            }
        });
    }

    public void updateUserDetails(final String email, final String firstName, final String lastName, final Callback<CitrusUMResponse> callback) {
        // Each profile call first reads the user's SIGNIN token, which is renewed when it has
        // expired.
        retrieveAccessToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken token) {
                JSONObject body = json("email", email, "firstName", firstName, "lastName", lastName);
                ApiRequest request = new ApiRequest.Builder(ApiEndpoint.UM_UPDATE_USER_PROFILE)
                    .setAuthToken(token.getHeaderAccessToken())
                    .setBody(new RequestBody(BodyType.JSON, body))
                    .build();
                requestExecutor.executeObjectApi(UserService.this, request, callback);
            }

            @Override
            public void error(CitrusError error) {
                deliverError(callback, error);
            }
        });
    }

    public void fetchCitrusUser(final Callback<CitrusUser> callback) {
        retrieveAccessToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken token) {
                ApiRequest request = new ApiRequest.Builder(ApiEndpoint.UM_GET_PROFILE_INFO)
                    .setAuthToken(token.getHeaderAccessToken())
                    .build();
                requestExecutor.executeObjectApi(UserService.this, request, callback);
            }

            @Override
            public void error(CitrusError error) {
                deliverError(callback, error);
            }
        });
    }

    @Deprecated
    public void linkUser(final String email, final String password, final boolean isLinkUser, final Callback<LinkUserResponse> callback) {
        JSONObject body = json("email", email, "password", password, "isLinkUser", isLinkUser);
        sendWithSignUpToken(new ApiRequest.Builder(ApiEndpoint.UM_LINK_USER).setBody(new RequestBody(BodyType.JSON, body)), callback);
    }

    /**
     * Looks up the user of an email and mobile number, and how that user may sign in.
     */
    public void fetchLinkedUser(final String email, final String mobile, final Callback<LinkUserExtendedResponse> callback) {
        sendWithSignUpToken(new ApiRequest.Builder(ApiEndpoint.UM_LINK_USER_EXTENDED)
            .setBody(new RequestBody(BodyType.JSON, json("email", email, "mobile", mobile))), callback);
    }

    /**
     * Signs the looked-up user in with a password or a one-time password, as passwordType says,
     * and saves the token it gives.
     */
    public void signInWithLinkedUser(LinkUserExtendedResponse linkUserResponse, LinkUserPasswordType passwordType, String password, final Callback<CitrusResponse> callback) {
        // Sends the linked email and mobile, not the requested ones. A null passwordType is put as
        // null, which leaves that key out of the body.
        JSONObject body = json("email", linkUserResponse.getLinkUserEmail(), "mobile", linkUserResponse.getLinkUserMobile(),
            "passwordType", passwordType != null ? passwordType.name() : null, "password", password,
            "client_id", tokenStore.getSignInId(), "client_secret", tokenStore.getSignInSecret());
        // No Authorization header is set. The sign-in client id and secret are sent in the body
        // instead.
        ApiRequest request = new ApiRequest.Builder(ApiEndpoint.UM_LINK_USER_EXTENDED_VERIFY_MOBILE_AND_SIGN_IN)
            .setBody(new RequestBody(BodyType.JSON, body))
            .build();
        requestExecutor.executeObjectApi(this, request, new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accessToken) {
                // Saves the token the same way signIn does: under both user token types, with the
                // refresh flag reset.
                saveUserToken(accessToken);
                deliverSuccess(callback, new CitrusResponse("User Signed In Successfully.", CitrusResponse.Status.SUCCESSFUL));
            }

            @Override
            public void error(CitrusError error) {
                deliverError(callback, error);
            }
        });
    }

    /**
     * Verifies the one-time password sent to the email and sets the mobile number, then signs in
     * with that one-time password.
     */
    public void linkUserAccount(final String email, String phoneNo, final String otp, LinkUserExtendedResponse linkUserResponse, final Callback<CitrusResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("mobile", phoneNo);
        params.put("otp", otp);
        params.put("client_id", tokenStore.getSignInId());
        params.put("client_secret", tokenStore.getSignInSecret());
        ApiRequest request = new ApiRequest.Builder(ApiEndpoint.UM_LINK_USER_EXTENDED_VERIFY_EOTP_AND_UPDATE_MOBILE)
            .setParams(params)
            .build();
        // Read as raw JSON whose content is not checked. Any success goes straight on to the
        // sign-in.
        requestExecutor.executeJsonApi(this, request, new Callback<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                // The same OTP serves as the password under the onetimepass grant. If this sign-in
                // fails, the mobile update already made stays in place.
                signIn(email, otp, AuthType.onetimepass, new Callback<AccessToken>() {
                    @Override
                    public void success(AccessToken accessToken) {
                        deliverSuccess(callback, new CitrusResponse("User Signed In Successfully.", CitrusResponse.Status.SUCCESSFUL));
                    }

                    @Override
                    public void error(CitrusError error) {
                        deliverError(callback, error);
                    }
                });
            }

            @Override
            public void error(CitrusError error) {
                deliverError(callback, error);
            }
        });
    }

    @Override
    public String getServiceUrl() {
        return environment.getBaseUrl();
    }

    @Override
    public String toString() {
        return "UserService";
    }

    /**
     * A saved token is given as it is; an expired one (or a prepaid one without a prepaid pay
     * token, when isPrepaidToken) is renewed with its refresh token and saved again.
     */
    private void readToken(boolean isPrepaidToken, final TokenType tokenType, final Callback<AccessToken> callback) {
        tokenStore.getToken(isPrepaidToken, tokenType, new TokenCallback<AccessToken>() {
            @Override
            public void onTokenReceived(String refreshToken) {
                // The store hands over a refresh token when the saved token needs renewing. The
                // caller then gets the renewed token, not the old one.
                refreshToken(tokenType, refreshToken, callback);
            }

            @Override
            public void success(Object token) {
                // success takes an Object, so whatever the store gives is passed to the
                // AccessToken callback unchecked.
                deliverSuccess(callback, token);
            }

            @Override
            public void error(CitrusError error) {
                deliverError(callback, error);
            }
        });
    }

    private void refreshToken(final TokenType tokenType, String refreshToken, final Callback<AccessToken> callback) {
        // A refresh always uses the sign-in keys, whatever the token type, so a SIGNUP_TOKEN is
        // also renewed with them.
        Map<String, String> params = grant("refresh_token", tokenStore.getSignInId(), tokenStore.getSignInSecret());
        params.put("refresh_token", refreshToken);
        requestExecutor.executeObjectApi(this, tokenRequest(params), new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accessToken) {
                // Saved back only under the type that was read, so the SIGNIN and PREPAID copies
                // can differ after a refresh.
                tokenStore.saveToken(tokenType, accessToken);
                // Marks the refresh done, so a prepaid token still without a prepaid pay token is
                // given as it is next time instead of being refreshed again.
                context.getSharedPreferences("UserStorage", Context.MODE_PRIVATE).edit().putBoolean("IS_TOKEN_REFRESHED", true).apply();
                deliverSuccess(callback, accessToken);
            }

            @Override
            public void error(CitrusError error) {
                deliverError(callback, error);
            }
        });
    }

    /**
     * A new user's token: the user stored for the previous one is dropped, so the next wallet
     * options load stores this one's.
     */
    private void saveUserToken(AccessToken accessToken) {
        citrusUser = null;
        // The same token is stored under both types, so the gateway reads and the prepaid reads
        // both find the new user's token.
        tokenStore.saveToken(TokenType.SIGNIN_TOKEN, accessToken);
        tokenStore.saveToken(TokenType.PREPAID_TOKEN, accessToken);
        // Reset so that the new token may be refreshed once more if it lacks a prepaid pay token.
        context.getSharedPreferences("UserStorage", Context.MODE_PRIVATE).edit().putBoolean("IS_TOKEN_REFRESHED", false).apply();
    }

    /**
     * A client token of the sign-up keys; it authorises the calls made for a user not yet signed
     * in.
     */
    private void fetchSignUpToken(final Callback<AccessToken> callback) {
        // The client_credentials grant with the sign-up keys. No user name or password is sent.
        Map<String, String> params = grant("client_credentials", tokenStore.getSignUpId(), tokenStore.getSignUpSecret());
        requestExecutor.executeObjectApi(this, tokenRequest(params), new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accessToken) {
                // Each call replaces the stored sign-up token.
                tokenStore.saveToken(TokenType.SIGNUP_TOKEN, accessToken);
                deliverSuccess(callback, accessToken);
            }

            @Override
            public void error(CitrusError error) {
                deliverError(callback, error);
            }
        });
    }

    private void sendOtp(final String email, final String mobile, final Callback<CitrusUMResponse> callback) {
        sendWithSignUpToken(new ApiRequest.Builder(ApiEndpoint.UM_SEND_ONE_TIME_PASSWORD)
            .setBody(new RequestBody(BodyType.JSON, json("email", email, "mobile", mobile))), callback);
    }

    /**
     * Sends the request with a new sign-up token as its Authorization header; the reply is read as
     * the endpoint's class.
     */
    private <T> void sendWithSignUpToken(final ApiRequest.Builder request, final Callback<T> callback) {
        fetchSignUpToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken signUpToken) {
                // The builder is completed only once the token arrives. The caller must not build
                // or reuse it in the meantime.
                requestExecutor.executeObjectApi(UserService.this, request.setAuthToken(signUpToken.getHeaderAccessToken()).build(), callback);
            }

            @Override
            public void error(CitrusError error) {
                deliverError(callback, error);
            }
        });
    }

    /**
     * Raw types let one lookup serve both MemberInfo and CitrusUMResponse callers. The class
     * passed in must match the callback's type, which the compiler does not check here.
     */
    private void memberInfo(final String email, final String mobileNo, final Class type, final Callback callback) {
        fetchSignUpToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken signUpToken) {
                ApiRequest request = new ApiRequest.Builder(ApiEndpoint.GET_MEMBER_INFO)
                    .setAuthToken(signUpToken.getHeaderAccessToken())
                    .setBody(new RequestBody(BodyType.JSON, json("email", email, "mobile", mobileNo)))
                    .build();
                requestExecutor.executeCustomObjectApi(UserService.this, request, type, callback);
            }

            @Override
            public void error(CitrusError error) {
                deliverError(callback, error);
            }
        });
    }

    private void bind(final String email, final String password, final Callback<JSONObject> callback) {
        fetchSignUpToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken signUpToken) {
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                // A null password leaves the key out. This is how fetchUserId asks without a
                // password.
                if (password != null) {
                    params.put("password", password);
                }
                ApiRequest request = new ApiRequest.Builder(ApiEndpoint.GET_BIND_RESPONSE)
                    .setAuthToken(signUpToken.getHeaderAccessToken())
                    .setParams(params)
                    .build();
                // Read as raw JSON so that fetchUserId can pick out the username field.
                requestExecutor.executeJsonApi(UserService.this, request, callback);
            }

            @Override
            public void error(CitrusError error) {
                deliverError(callback, error);
            }
        });
    }

    /**
     * Turns a user-management reply into a CitrusResponse with the reply's message.
     */
    private Callback<CitrusUMResponse> umCallback(final Callback<CitrusResponse> callback) {
        return new Callback<CitrusUMResponse>() {
            @Override
            public void success(CitrusUMResponse response) {
                // A null reply still counts as success and gives an empty message.
                String message = response != null ? response.getResponseMessage() : "";
                deliverSuccess(callback, new CitrusResponse(message, CitrusResponse.Status.SUCCESSFUL));
            }

            @Override
            public void error(CitrusError error) {
                deliverError(callback, error);
            }
        };
    }

    private static Map<String, String> grant(String grantType, String clientId, String clientSecret) {
        Map<String, String> params = new HashMap<>();
        // The OAuth2 token-request form fields. Callers add username and password, or
        // refresh_token.
        params.put("grant_type", grantType);
        params.put("client_id", clientId);
        params.put("client_secret", clientSecret);
        return params;
    }

    private ApiRequest signInRequest(AuthType type, String email, String password) {
        // The AuthType constant's name is sent as grant_type, e.g. AuthType.password gives
        // "password". Renaming a constant changes the grant that is sent.
        Map<String, String> params = grant(type.name(), tokenStore.getSignInId(), tokenStore.getSignInSecret());
        params.put("username", email);
        params.put("password", password);
        return tokenRequest(params);
    }

    private static ApiRequest tokenRequest(Map<String, String> params) {
        // Every token request, whether sign-in, refresh or client, goes to this one endpoint with
        // its keys as parameters.
        return new ApiRequest.Builder(ApiEndpoint.GET_SIGNUP_TOKEN).setParams(params).build();
    }

    private static JSONObject json(Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            // Arguments come in key, value pairs. A last key with no value is skipped, and a key
            // that is not a String throws ClassCastException.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                // org.json removes the key when the value is null, so null fields are left out of
                // the body rather than sent as JSON null.
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            // On a JSONException, the pairs put so far are kept, the rest are dropped, and the
            // caller still gets an object.
            e.printStackTrace();
        }
        return json;
    }
}
