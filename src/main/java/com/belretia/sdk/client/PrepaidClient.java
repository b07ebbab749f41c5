package com.belretia.sdk.client;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.belretia.sdk.Callback;
import com.belretia.sdk.CitrusUser;
import com.belretia.sdk.Environment;
import com.belretia.sdk.SubscriptionRequest;
import com.belretia.sdk.classes.AccessToken;
import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.classes.CashoutInfo;
import com.belretia.sdk.classes.CitrusPrepaidBill;
import com.belretia.sdk.classes.UpdateSubscriptionRequest;
import com.belretia.sdk.classes.Utils;
import com.belretia.sdk.wallet.http.ApiRequest;
import com.belretia.sdk.wallet.http.BodyType;
import com.belretia.sdk.wallet.http.RequestBody;
import com.belretia.sdk.wallet.http.RequestExecutor;
import com.belretia.sdk.payment.PaymentType;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.CitrusResponse;
import com.belretia.sdk.response.PaymentResponse;
import com.belretia.sdk.response.SubscriptionResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Client class used for executing API requests to access and manipulate prepaid features for a particular user.
 */
public class PrepaidClient extends BaseClient {
    private static volatile PrepaidClient instance;

    private RequestExecutor requestExecutor;

    /**
     * Keeps the shared executor for this context; every public API method sends its request
     * through it.
     */
    private PrepaidClient(Context context, Environment environment) {
        super(context, environment);
        requestExecutor = RequestExecutor.getInstance(context);
    }

    /**
     * Double-checked creation. Only the first call's context and environment are used, and later
     * arguments are ignored until clearInstance() resets the field.
     */
    public static PrepaidClient getInstance(Context context, Environment environment) {
        if (instance == null) {
            synchronized (PrepaidClient.class) {
                if (instance == null) {
                    instance = new PrepaidClient(context, environment);
                }
            }
        }
        return instance;
    }

    /**
     * Create a new subscription using card details or a saved Card (AuthRef).
     *
     * @param requestToken Request Token of the user.
     * @param request Subscription Request Object.
     */
    public void createSubscription(AccessToken requestToken, SubscriptionRequest request, Callback<SubscriptionResponse> callback) {
        // A saved-card subscription sends the authRefId and token without card data. Otherwise the
        // pan, expiry and holder are sent together with the authRefId.
        ApiRequest apiRequest;
        if (request.isSavedCardSubscription()) {
            apiRequest = createSavedCardSubscriptionRequest(requestToken.getHeaderAccessToken(), request.getAuthRefId(), request.getThresholdAmount(), request.getLoadAmount(), request.getType(), request.getToken());
        } else {
            apiRequest = createSubscriptionRequest(requestToken.getHeaderAccessToken(), request.getPan(), request.getExpiry(), request.getHolder(), request.getAuthRefId(), request.getThresholdAmount(), request.getLoadAmount(), request.getType());
        }
        // The response is mapped straight to SubscriptionResponse; this method adds no
        // post-processing.
        requestExecutor.executeObjectApi(this, apiRequest, callback);
    }

    /**
     * Executes the API request for checking if prepaid access token is valid for a particular resource
     *
     * @param prepaidToken      Token used for authorizing the request
     * @param ownerPrepaidToken Token whose prepaid pay token is validated
     * @param ownerScope        Scope of the resource to validate access for
     * @param callback          Callback to return success and error response
     */
    public void isTokenValid(AccessToken prepaidToken, AccessToken ownerPrepaidToken, String ownerScope, final Callback<Boolean> callback) {
        // When the owner has no prepaid pay token, an empty OwnerAuthorization header is still
        // sent, so the server sees the header present but blank.
        String ownerAuthorization = (ownerPrepaidToken.getPrepaidPayToken() != null)
            ? ownerPrepaidToken.getPrepaidPayToken().getHeaderAccessToken()
            : "";
        ApiRequest apiRequest = isTokenValidRequest(prepaidToken.getHeaderAccessToken(), ownerAuthorization, ownerScope);
        requestExecutor.executeJsonApi(this, apiRequest, new Callback<JSONObject>() {
            @Override
            public void error(CitrusError error) {
                deliverError(callback, error);
            }

            @Override
            public void success(JSONObject response) {
                // Validity is decided locally from the "expiration" field of the response, not
                // from the HTTP status alone.
                if (response != null && !TextUtils.isEmpty(response.toString())) {
                    boolean valid = false;
                    // A missing or unparseable expiration leaves valid as false, so the caller
                    // gets success(false) rather than an error.
                    try {
                        valid = Utils.isTokenValid(response.optString("expiration"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    deliverSuccess(callback, valid);
                }
            }
        });
    }

    /**
     * Executes the API activating prepaid wallet for a particular user
     *
     * @param requestToken Request Token of the user
     * @param callback     Callback to return success and error response
     */
    public synchronized void activatePrepaidUser(AccessToken requestToken, Callback<Amount> callback) {
        // When the keys are not configured, this returns without invoking the callback.
        if (!isConfigured()) {
            return;
        }
        ApiRequest apiRequest = activatePrepaidUserRequest(requestToken.getHeaderAccessToken());
        requestExecutor.executeObjectApi(this, apiRequest, callback);
    }

    /**
     * Executes the API to update prepaid subscription.
     *
     * @param requestToken Request Token of the user.
     * @param updateRequest     UpdateSubscriptionRequest Request Object.
     */
    public void updateSubscription(AccessToken requestToken, UpdateSubscriptionRequest updateRequest, Callback<SubscriptionResponse> callback) {
        // Only the subscription id and the two amounts are sent. Use updateSubscriptionWithAuthRef
        // to also change the card.
        ApiRequest request = updateSubscriptionRequest(requestToken.getHeaderAccessToken(),updateRequest.getSubscriptionId(), updateRequest.getThresholdAmount(), updateRequest.getLoadAmount());
        requestExecutor.executeObjectApi(this, request, callback);
    }

    /**
     * Executes the API for getting current Balance in Prepaid Wallet of user.
     *
     * @param requestToken Request Token of the user
     * @param callback     Callback to return success and error response
     */
    public synchronized void getBalance(AccessToken requestToken, Callback<Amount> callback) {
        // When the keys are not configured, this returns without invoking the callback. cashout()
        // relies on this method, so it inherits that behaviour.
        if (!isConfigured()) {
            return;
        }
        ApiRequest apiRequest = getBalanceRequest(requestToken.getHeaderAccessToken(), "");
        requestExecutor.executeObjectApi(this, apiRequest, callback);
    }

    /**
     * Executes the API to send money from prepaid wallet to another user's prepaid wallet.
     *
     * @param requestToken  Request Token of the user
     * @param amount        Amount to send
     * @param receiversInfo Information of receiver.
     * @param message       Message optional, for receiver
     * @param callback      Callback to return success and error response
     */
    public synchronized void sendMoney(AccessToken requestToken, Amount amount, CitrusUser receiversInfo, String message, final Callback<PaymentResponse> callback) {
        if (!isConfigured()) {
            return;
        }

        // Validation order matters: the amount is checked before the receiver, so a call with
        // neither reports the missing amount.
        if (amount == null || TextUtils.isEmpty(amount.getValue())) {
            deliverError(callback, new CitrusError("Please enter the amount to be sent.", CitrusResponse.Status.FAILED));
            return;
        }

        // At least one of email or mobile must be non-empty. Either one alone is enough here.
        if (receiversInfo == null || (TextUtils.isEmpty(receiversInfo.getEmailId()) && TextUtils.isEmpty(receiversInfo.getMobileNo()))) {
            deliverError(callback, new CitrusError("Please enter email id or the mobile number of your friend to send the money", CitrusResponse.Status.FAILED));
            return;
        }

        // Shared by the email and mobile paths. A null body, or a body PaymentResponse cannot
        // parse, becomes a FAILED error instead of a null success.
        Callback<JSONObject> responseCallback = new Callback<JSONObject>() {
            @Override
            public void error(CitrusError error) {
                deliverError(callback, error);
            }

            @Override
            public void success(JSONObject data) {
                PaymentResponse response = null;
                if (data != null) {
                    response = PaymentResponse.fromJSON(data.toString());
                }
                if (response != null) {
                    deliverSuccess(callback, response);
                } else {
                    deliverError(callback, new CitrusError("Error while making payment", CitrusResponse.Status.FAILED));
                }
            }
        };

        // Email takes precedence: when both email and mobile are set, the mobile number is
        // ignored.
        if (!TextUtils.isEmpty(receiversInfo.getEmailId())) {
            ApiRequest apiRequest = sendMoneyByEmailRequest(requestToken.getHeaderAccessToken(), amount.getValue(), amount.getCurrency(), message, receiversInfo.getEmailId());
            requestExecutor.executeJsonApi(this, apiRequest, responseCallback);
        } else {
            // A return of -1 marks an invalid number. Any other value is the number that gets
            // sent, converted back to a string.
            long mobile = Utils.isValidMobileNumber(receiversInfo.getMobileNo());
            if (mobile != -1) {
                ApiRequest apiRequest = sendMoneyByMobileRequest(requestToken.getHeaderAccessToken(), amount.getValue(), amount.getCurrency(), message, String.valueOf(mobile));
                requestExecutor.executeJsonApi(this, apiRequest, responseCallback);
            } else {
                deliverError(callback, new CitrusError("Invalid Mobile Number", CitrusResponse.Status.FAILED));
            }
        }
    }

    /**
     * Executes the API to send money from prepaid wallet to the wallet linked to a mobile number.
     *
     * @param requestToken Request Token of the user
     * @param amount       Amount to send
     * @param mobileNumber Mobile number of the receiver
     * @param message      Message optional, for receiver
     * @param callback     Callback to return success and error response
     */
    public synchronized void sendMoneyToMobileNumber(AccessToken requestToken, Amount amount, String mobileNumber, String message, Callback<PaymentResponse> callback) {
        // When the keys are not configured, this returns without invoking the callback.
        if (!isConfigured()) {
            return;
        }

        if (amount == null || TextUtils.isEmpty(amount.getValue())) {
            deliverError(callback, new CitrusError("Please enter the amount to be sent.", CitrusResponse.Status.FAILED));
            return;
        }

        // An empty number and a malformed number are reported with different messages so the
        // caller can tell them apart.
        if (TextUtils.isEmpty(mobileNumber)) {
            deliverError(callback, new CitrusError("Please enter the mobile number of your friend to send the money", CitrusResponse.Status.FAILED));
        } else if (Utils.isValidMobileNumber(mobileNumber) != -1) {
            ApiRequest apiRequest = sendMoneyByMobileRequest(requestToken.getHeaderAccessToken(), amount.getValue(), amount.getCurrency(), message, mobileNumber);
            // Unlike sendMoney, the response here is mapped directly to PaymentResponse by the
            // executor, without the JSON fallback error.
            requestExecutor.executeObjectApi(this, apiRequest, callback);
        } else {
            deliverError(callback, new CitrusError("Invalid Mobile Number", CitrusResponse.Status.FAILED));
        }
    }

    /**
     * Executes the API to generate a billUrl to load money in wallet.
     *
     * @param prepaidToken Request Token of the user
     * @param amount       Amount to load
     * @param returnUrl    Return URL after payment processed by user.
     * @param callback    Callback to return success and error response
     */
    public void getPrepaidBill(AccessToken prepaidToken, Amount amount, String returnUrl, Callback<CitrusPrepaidBill> callback) {
        // The amount's value and currency are sent as separate params together with the redirect
        // URL.
        ApiRequest apiRequest = getPrepaidBillRequest(prepaidToken.getHeaderAccessToken(), amount.getValue(), amount.getCurrency(), returnUrl);
        requestExecutor.executeObjectApi(this, apiRequest, callback);
    }

    /**
     * Executes citrus Cash Payment.
     *
     * @param prepaidToken Request Token of the user.
     * @param citrusCash   PaymentType.CitrusCash object.
     * @param callback     Callback object.
     */
    public void payWithCitrusCash(AccessToken prepaidToken, PaymentType.CitrusCash citrusCash, final Callback<PaymentResponse> callback) {
        // Authorises with the nested prepaid pay token, not the outer token, so prepaidToken must
        // carry one.
        ApiRequest request = newPrepaidPayRequest(prepaidToken.getPrepaidPayToken().getHeaderAccessToken(), citrusCash.getPaymentJSON());
        requestExecutor.executeJsonApi(this, request, new Callback<JSONObject>() {
            @Override
            public void error(CitrusError error) {
                deliverError(callback, error);
            }

            @Override
            public void success(JSONObject data) {
                PaymentResponse response = null;
                if (data != null) {
                    response = PaymentResponse.fromJSON(data.toString());
                }
                if (response != null) {
                    deliverSuccess(callback, response);
                } else {
                    deliverError(callback, new CitrusError("Error while making payment", CitrusResponse.Status.FAILED));
                }

            }
        });
    }

    /**
     * Executes the API to perform cashout request.
     *
     * @param requestToken Request Token of the user
     * @param cashoutInfo  CashoutInfo object
     * @param callback     Callback to return success and error response
     */
    public synchronized void cashout(AccessToken requestToken, @NonNull final CashoutInfo cashoutInfo, final Callback<PaymentResponse> callback) {
        // Balance is fetched first and the cashout request is only sent from inside its success
        // callback. A failed or skipped balance call means no cashout is attempted.
        getBalance(requestToken, new Callback<Amount>() {
            @Override
            public void error(CitrusError error) {
                deliverError(callback, error);
            }

            @Override
            public void success(Amount balance) {
                // Compared as doubles and inclusive. For example, a balance of "500.00" allows a
                // cashout of "500" but not "500.01".
                if (balance.getValueAsDouble() >= cashoutInfo.getAmount().getValueAsDouble()) {
                    ApiRequest apiRequest = cashoutRequest(requestToken.getHeaderAccessToken(), cashoutInfo.getAmount().getValue(), cashoutInfo.getAmount().getCurrency(), cashoutInfo.getAccountHolderName(), cashoutInfo.getAccountNo(), cashoutInfo.getIfscCode());
                    // PrepaidClient.this is needed because plain "this" here is the anonymous
                    // callback.
                    requestExecutor.executeObjectApi(PrepaidClient.this, apiRequest, callback);
                } else {
                    deliverError(callback, new CitrusError("The balance in your Citrus Cash account is insufficient. Please load money.", CitrusResponse.Status.FAILED));
                }
            }
        });
    }

    /**
     * Executes the API for getting active subscription
     *
     * @param requestToken Request Token of the user
     * @param callback     Callback to return success and error response
     */
    public void getActiveSubscription(AccessToken requestToken, final Callback<SubscriptionResponse> callback) {
        ApiRequest apiRequest = getActiveSubscriptionRequest(requestToken.getHeaderAccessToken());
        // The endpoint returns a list, so Gson needs the full generic type captured through a
        // TypeToken subclass.
        Type subscriptionListType = new TypeToken<ArrayList<SubscriptionResponse>>() {
        }.getType();
        requestExecutor.executeCustomObjectApi(this, apiRequest, subscriptionListType, new Callback<List<SubscriptionResponse>>() {
            @Override
            public void error(CitrusError error) {
                deliverError(callback, error);
            }

            @Override
            public void success(List<SubscriptionResponse> data) {
                // Only the first subscription in the list is delivered. An empty or null list
                // counts as success with a null subscription, not as an error.
                if (data != null && !data.isEmpty()) {
                    SubscriptionResponse response = data.get(0);
                    deliverSuccess(callback, response);
                } else {
                    deliverSuccess(callback, null);
                }
            }
        });
    }

    /**
     * Executes the API to saving cashout information.
     *
     * @param requestToken Request Token of the user
     * @param info         CashoutInfo object
     * @param callback     Callback to return success and error response
     */
    public void saveCashoutInfo(AccessToken requestToken, CashoutInfo info, final Callback<CitrusResponse> callback) {
        // Only a null info is rejected before sending. The server decides whether the individual
        // fields are acceptable.
        if (info != null) {
            ApiRequest apiRequest = saveCashoutInfoRequest(requestToken.getHeaderAccessToken(), CashoutInfo.toJSON(info));
            requestExecutor.executeJsonApi(this, apiRequest, new Callback<JSONObject>() {
                @Override
                public void error(CitrusError error) {
                    deliverError(callback, error);
                }

                @Override
                public void success(JSONObject data) {
                    // The response body is ignored; any success from the server yields this fixed
                    // message.
                    deliverSuccess(callback, new CitrusResponse("Cashout Information Saved Successfully.", CitrusResponse.Status.SUCCESSFUL));
                }
            });
        } else {
            deliverError(callback, new CitrusError("Please make sure amount, accountNo, accountHolderName and ifscCode are not null or empty.", CitrusResponse.Status.FAILED));
        }
    }

    /**
     * Executes the API for getting saved cashout information
     *
     * @param requestToken Request Token of the user
     * @param callback     Callback to return success and error response
     */
    public synchronized void getCashoutInfo(AccessToken requestToken, final Callback<CashoutInfo> callback) {

        ApiRequest apiRequest = getCashoutInfoRequest(requestToken.getHeaderAccessToken());
        requestExecutor.executeJsonApi(this, apiRequest, new Callback<JSONObject>() {
            @Override
            public void error(CitrusError error) {
                // The server's error detail is replaced by a generic message, so callers always
                // see the same text on failure.
                deliverError(callback, new CitrusError("Cashout info could not be received", CitrusResponse.Status.FAILED));
            }

            @Override
            public void success(JSONObject data) {
                // A null body and a body CashoutInfo cannot parse both end in the same error as a
                // transport failure.
                if (data != null) {
                    CashoutInfo info = CashoutInfo.fromJSON(data.toString());

                    if (info != null) {
                        deliverSuccess(callback, info);
                    } else {
                        deliverError(callback, new CitrusError("Cashout info could not be received", CitrusResponse.Status.FAILED));
                    }
                } else {
                    deliverError(callback, new CitrusError("Cashout info could not be received", CitrusResponse.Status.FAILED));
                }
            }
        });
    }


    /**
     * Executes the API to update a prepaid existing subscription.
     *
     * @param requestToken Request Token of the user.
     * @param updateRequest     UpdateSubscriptionRequest Request Object.
     */
    public void updateSubscriptionWithAuthRef(AccessToken requestToken, UpdateSubscriptionRequest updateRequest, Callback<SubscriptionResponse> callback) {
        // Same endpoint as updateSubscriptionRequest, with authRefId added to switch the card
        // used.
        ApiRequest request = updateSubscriptionWithAuthRefRequest(requestToken.getHeaderAccessToken(),updateRequest.getSubscriptionId(), updateRequest.getThresholdAmount(), updateRequest.getLoadAmount(), updateRequest.getAuthRefId());
        requestExecutor.executeObjectApi(this, request, callback);
    }


    /**
     * Executes the API to deactivating prepaid subscription.
     *
     * @param requestToken Request Token of the user.
     * @param callback     Callback to return success and error response
     */
    public void deactivateSubscription(AccessToken requestToken, String subscriptionId, Callback<SubscriptionResponse> callback) {
        // The status sent is always "Inactive"; this method cannot reactivate a subscription.
        ApiRequest request = deactivateSubscriptionRequest(requestToken.getHeaderAccessToken(), subscriptionId, "Inactive");
        requestExecutor.executeObjectApi(this, request, callback);
    }


    @Override
    public String toString() {
        return "PrepaidClient";
    }

    /**
     * Only drops the static reference. The next getInstance() builds a new client with whatever
     * context and environment it is given.
     */
    public void clearInstance() {
        instance = null;
    }

    @Override
    public String getServiceUrl() {
        // The environment's base URL serves as this client's service URL.
        return environment.getBaseUrl();
    }

    private ApiRequest activatePrepaidUserRequest(String headerAccessToken) {
        return new ApiRequest.Builder(ApiEndpoint.PREPAID_ACTIVATE_PREPAID_USER)
            .setAuthToken(headerAccessToken)
            .build();
    }

    private ApiRequest getBalanceRequest(String headerAccessToken, String currency) {
        return new ApiRequest.Builder(ApiEndpoint.PREPAID_GET_BALANCE)
            .setAuthToken(headerAccessToken)
            .build();
    }

    /**
     * Owner credentials travel as request headers, while the caller's own token goes in the auth
     * token.
     */
    private ApiRequest isTokenValidRequest(String headerAccessToken, String ownerAuthorization, String ownerScope) {
        Map<String, String> headers = new HashMap<String, String>(2);
        headers.put("OwnerAuthorization", ownerAuthorization);
        headers.put("OwnerScope", ownerScope);
        return new ApiRequest.Builder(ApiEndpoint.PREPAID_IS_PREPAID_TOKEN_VALID)
            .setAuthToken(headerAccessToken)
            .setHeaders(headers)
            .build();
    }

    /**
     * The return URL goes out under the key "redirect".
     */
    private ApiRequest getPrepaidBillRequest(String headerAccessToken, String amount, String currency, String returnUrl) {
        Map<String, String> params = new HashMap<String, String>(3);
        params.put("amount", amount);
        params.put("currency", currency);
        params.put("redirect", returnUrl);
        return new ApiRequest.Builder(ApiEndpoint.PREPAID_GET_PREPAID_BILL)
            .setAuthToken(headerAccessToken)
            .setParams(params)
            .build();
    }

    private ApiRequest sendMoneyByEmailRequest(String headerAccessToken, String amount, String currency, String message, String to) {
        Map<String, String> params = new HashMap<String, String>(4);
        params.put("amount", amount);
        params.put("currency", currency);
        params.put("message", message);
        params.put("to", to);
        return new ApiRequest.Builder(ApiEndpoint.PREPAID_SEND_MONEY_BY_EMAIL)
            .setAuthToken(headerAccessToken)
            .setParams(params)
            .build();
    }

    private ApiRequest sendMoneyByMobileRequest(String headerAccessToken, String amount, String currency, String message, String to) {
        Map<String, String> params = new HashMap<String, String>(4);
        params.put("amount", amount);
        params.put("currency", currency);
        params.put("message", message);
        params.put("to", to);
        return new ApiRequest.Builder(ApiEndpoint.PREPAID_SEND_MONEY_BY_MOBILE)
            .setAuthToken(headerAccessToken)
            .setParams(params)
            .build();
    }

    private ApiRequest cashoutRequest(String headerAccessToken, String amount, String currency, String owner, String account, String ifsc) {
        Map<String, String> params = new HashMap<String, String>(5);
        params.put("amount", amount);
        params.put("currency", currency);
        params.put("owner", owner);
        params.put("account", account);
        params.put("ifsc", ifsc);

        return new ApiRequest.Builder(ApiEndpoint.PREPAID_CASHOUT)
            .setAuthToken(headerAccessToken)
            .setParams(params)
            .build();
    }

    private ApiRequest getActiveSubscriptionRequest(String headerAccessToken) {
        return new ApiRequest.Builder(ApiEndpoint.PREPAID_GET_ACTIVE_SUBSCRIPTION)
            .setAuthToken(headerAccessToken)
            .build();
    }

    private ApiRequest getCashoutInfoRequest(String headerAccessToken) {
        return new ApiRequest.Builder(ApiEndpoint.PREPAID_GET_CASHOUT_INFO)
            .setAuthToken(headerAccessToken)
            .build();
    }

    /**
     * Cashout info is sent as a JSON body built by CashoutInfo.toJSON, not as key/value params.
     */
    private ApiRequest saveCashoutInfoRequest(String headerAccessToken, String content) {
        RequestBody body = new RequestBody(BodyType.JSON, content);
        return new ApiRequest.Builder(ApiEndpoint.PREPAID_SAVE_CASHOUT_INFO)
            .setAuthToken(headerAccessToken).setBody(body)
            .build();
    }

    /**
     * The payment JSON from PaymentType.CitrusCash is passed through unchanged as the request
     * body.
     */
    private ApiRequest newPrepaidPayRequest(String headerAccessToken, String content) {
        RequestBody body = new RequestBody(BodyType.JSON, content);
        return new ApiRequest.Builder(ApiEndpoint.PREPAID_NEW_PREPAID_PAY)
                .setAuthToken(headerAccessToken).setBody(body)
                .build();
    }

    /**
     * Carries "token" but no card fields, in contrast to createSubscriptionRequest.
     */
    private ApiRequest createSavedCardSubscriptionRequest(String headerAccessToken, String authRefId, String thresholdAmount, String loadAmount, String type, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("authRefId", authRefId);
        params.put("thresholdAmount", thresholdAmount);
        params.put("loadAmount", loadAmount);
        params.put("type", type);
        params.put("token", token);
        return new ApiRequest.Builder(ApiEndpoint.PREPAID_CREATE_SUBSCRIPTION)
                .setAuthToken(headerAccessToken)
                .setParams(params)
                .build();
    }

    private ApiRequest createSubscriptionRequest(String headerAccessToken, String pan, String expiry, String holder, String authRefId, String thresholdAmount, String loadAmount, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("pan", pan);
        params.put("expiry", expiry);
        params.put("holder", holder);
        params.put("authRefId", authRefId);
        params.put("thresholdAmount", thresholdAmount);
        params.put("loadAmount", loadAmount);
        params.put("type", type);
        return new ApiRequest.Builder(ApiEndpoint.PREPAID_CREATE_SUBSCRIPTION)
                .setAuthToken(headerAccessToken)
                .setParams(params)
                .build();
    }
    private ApiRequest updateSubscriptionRequest(String headerAccessToken, String subscriptionId, String thresholdAmount, String loadAmount) {
        Map<String, String> params = new HashMap<>();
        params.put("subscriptionId", subscriptionId);
        params.put("thresholdAmount", thresholdAmount);
        params.put("loadAmount", loadAmount);

        return new ApiRequest.Builder(ApiEndpoint.PREPAID_UPDATE_SUBSCRIPTION)
                .setAuthToken(headerAccessToken)
                .setParams(params)
                .build();
    }

    private ApiRequest updateSubscriptionWithAuthRefRequest(String headerAccessToken, String subscriptionId, String thresholdAmount, String loadAmount, String authRefId) {
        Map<String, String> params = new HashMap<>();
        params.put("subscriptionId", subscriptionId);
        params.put("thresholdAmount", thresholdAmount);
        params.put("loadAmount", loadAmount);
        params.put("authRefId", authRefId);

        return new ApiRequest.Builder(ApiEndpoint.PREPAID_UPDATE_SUBSCRIPTION)
                .setAuthToken(headerAccessToken)
                .setParams(params)
                .build();
    }
    private ApiRequest deactivateSubscriptionRequest(String headerAccessToken, String subscriptionId, String status) {
        Map<String, String> params = new HashMap<>();
        params.put("subscriptionId", subscriptionId);
        params.put("status", status);

        return new ApiRequest.Builder(ApiEndpoint.PREPAID_DEACTIVATE_SUBSCRIPTION)
                .setAuthToken(headerAccessToken)
                .setParams(params)
                .build();
    }
}
