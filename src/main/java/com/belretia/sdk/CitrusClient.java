/*
 * Wraps a group of service clients behind one process-wide object. getInstance creates it from the
 * application context, and initialize must run before other calls, because it stores the
 * credentials and assigns the service fields that the other methods read. Most operations first
 * get a token from one of the user service's token methods, then pass it with the caller's
 * arguments to a wallet, gateway, billing, BIN or prepaid client. Results come back only through
 * callbacks. Two fields carry state between calls: signedIn, which gates wallet payments, and
 * netBankOtpType, which records the last BIN lookup.
 */
package com.belretia.sdk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.belretia.auth.AuthType;
import com.belretia.sdk.client.BillingClient;
import com.belretia.sdk.client.BinServiceClient;
import com.belretia.sdk.client.BlazeCardClient;
import com.belretia.sdk.client.CitrusBasePgClient;
import com.belretia.sdk.client.DynamicPricingPgClient;
import com.belretia.sdk.client.PgClient;
import com.belretia.sdk.client.PrepaidClient;
import com.belretia.sdk.client.TokenStore;
import com.belretia.sdk.client.UserService;
import com.belretia.sdk.client.WalletPgClient;
import com.belretia.sdk.wallet.http.ApiRequest;
import com.belretia.sdk.wallet.http.RequestExecutor;
import com.belretia.sdk.classes.AccessToken;
import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.classes.BCCancelResponse;
import com.belretia.sdk.classes.BCResponse;
import com.belretia.sdk.classes.BinServiceResponse;
import com.belretia.sdk.classes.CardBinDetails;
import com.belretia.sdk.classes.CashoutInfo;
import com.belretia.sdk.classes.CitrusPrepaidBill;
import com.belretia.sdk.classes.CitrusUMResponse;
import com.belretia.sdk.classes.LinkUserExtendedResponse;
import com.belretia.sdk.classes.LinkUserPasswordType;
import com.belretia.sdk.classes.LinkUserResponse;
import com.belretia.sdk.classes.MemberInfo;
import com.belretia.sdk.classes.PGHealthResponse;
import com.belretia.sdk.classes.StructResponsePOJO;
import com.belretia.sdk.classes.UpdateSubscriptionRequest;
import com.belretia.sdk.classes.Utils;
import com.belretia.sdk.dynamicPricing.DynamicPricingRequestType;
import com.belretia.sdk.dynamicPricing.DynamicPricingResponse;
import com.belretia.sdk.otp.NetBankOtpType;
import com.belretia.sdk.payment.CardOption;
import com.belretia.sdk.payment.MerchantPaymentOption;
import com.belretia.sdk.payment.PaymentBill;
import com.belretia.sdk.payment.PaymentOption;
import com.belretia.sdk.payment.PaymentType;
import com.belretia.sdk.response.BindUserResponse;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.CitrusResponse;
import com.belretia.sdk.response.PaymentResponse;
import com.belretia.sdk.response.SubscriptionResponse;
import com.belretia.sdk.model.WalletBalanceResponse;
import com.belretia.sdk.model.WalletChargeResponse;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Main SDK interface/wrapper class
 */
public class CitrusClient {
    /**
     * Used as a prefix in the Logger messages of makeMotoPayment, getMerchantPaymentOptions and
     * getWallet.
     */
    private static final String TAG = CitrusClient.class.getSimpleName();

    /**
     * The eight service fields, requestExecutor and bcService stay null until initialize assigns
     * them, so any method that reads one needs initialize to have run first.
     */
    private UserService userService;
    private PgClient merchantPaymentService;
    private CitrusBasePgClient pgHealthService;
    private WalletPgClient walletService;
    private BinServiceClient binService;
    private BillingClient paymentBillService;
    private DynamicPricingPgClient dynamicPricingService;
    private PrepaidClient transactionService;

    /**
     * volatile makes the object built inside getInstance's lock fully visible to threads that read
     * the field without taking the lock, which the double-checked locking there depends on.
     */
    private static volatile CitrusClient instance = null;
    private Context context = null;
    private RequestExecutor requestExecutor;
    private BlazeCardClient bcService;

    /**
     * Written by fetchBinDetails when a lookup returns a non-null response, set back to UNKNOWN by
     * resetOtpType, and read by getNetBankType. None of these three methods is synchronized.
     */
    private NetBankOtpType netBankOtpType = NetBankOtpType.UNKNOWN;
    /**
     * Session flag checked only by payWithCitrusCash. It is set by signIn, linkUserAccount,
     * linkUserExtendedSignIn and verifyPrepaidMerchant. It is cleared by expireSession, a successful
     * logout and a failed prepaid-token check. Tokens are not touched by this flag.
     */
    private boolean signedIn = false;

    /**
     * Private, so the only way to obtain the object is through getInstance.
     */
    private CitrusClient(Context context) {
        this.context = context.getApplicationContext();
    }


    /**
     * The application context of the context is stored only on the first call, so no activity
     * outlives its screen here. Later calls return the existing instance and ignore their argument.
     */
    public static CitrusClient getInstance(Context context) {
        if (instance == null)
            synchronized (CitrusClient.class) {
                // The second null check runs under the class lock, so when two threads both pass
                // the first check, only the first to take the lock builds the object.
                if (instance == null) instance = new CitrusClient(context);
            }
        return instance;
    }

    /**
     * Each error path that goes through this helper ends silently when the caller passed a null
     * callback, instead of throwing.
     */
    private <T> void notifyError(Callback<T> cb, CitrusError error) {
        if (cb != null) cb.error(error);
    }

    /**
     * Like notifyError, a null callback means the result is discarded.
     */
    private <T> void notifySuccess(Callback<T> cb, T result) {
        if (cb != null) cb.success(result);
    }

    /**
     * Called from fetchWalletOptions to store the user from a wallet balance response, so that
     * getCitrusUser can return it later.
     */
    private void saveUser(CitrusUser user) {
        userService.saveCitrusUser(user);
    }

    /**
     * Asks getBalance for the wallet balance and compares it with amount as doubles. Equality
     * counts as enough: a balance of 100.00 against 100.00 answers true, while 99.50 against
     * 100.00 answers false. A shortfall is reported as a successful false, never as an error. Only
     * getBalance failures reach callback.error.
     */
    private void checkAmountAvailable(final Amount amount, final Callback<Boolean> callback) {
        getBalance(new Callback<Amount>() {
            @Override
            public void success(Amount balance) {
                if (balance.getValueAsDouble() >= amount.getValueAsDouble()) {
                    notifySuccess(callback, true);
                } else {
                    notifySuccess(callback, false);
                }

            }

            @Override
            public void error(CitrusError error) {
                notifyError(callback, error);
            }
        });

    }

    /**
     * Signing in takes two steps. First userService.signIn gets a token for the credentials, then
     * fetchWalletBalance runs. signedIn becomes true only after both succeed. The token from the
     * first step is not passed on, because fetchWalletBalance asks for its own valid token. The
     * balance it returns is discarded, and the caller gets a fixed success message.
     */
    private synchronized void signIn(String email, String password, AuthType type, final Callback<CitrusResponse> callback) {
        userService.signIn(email, password, type, new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accessToken) {
                // A failure here is reported as the sign-in's error even though userService.signIn
                // succeeded, and signedIn stays unchanged.
                fetchWalletBalance(new Callback<Amount>() {
                    @Override
                    public void success(Amount balance) {
                        signedIn = true;
                        notifySuccess(callback, new CitrusResponse("User Signed In Successfully.", CitrusResponse.Status.SUCCESSFUL));
                    }

                    @Override
                    public void error(CitrusError error) {
                        notifyError(callback, error);
                    }
                });
            }

            @Override
            public void error(CitrusError error) {
                notifyError(callback, error);
            }
        });


    }

    /**
     * Looks up BIN details from one of two sources. A card with a token goes to
     * merchantPaymentService by token. Otherwise the first six digits of the number go to
     * binService. When neither is usable, the same "Unable to get BIN Details" error is returned
     * without any request. A successful lookup also updates netBankOtpType.
     */
    private void fetchBinDetails(CardOption cardOption, final Callback<BinServiceResponse> callback) {
        if (cardOption != null) {
            String cardNumber = cardOption.getCardNumber();
            String binCardNumber = "";
            String cardToken = "";

            // A token takes precedence, so the card number is ignored whenever the option also
            // carries a token.
            if (!TextUtils.isEmpty(cardOption.getToken())) {
                cardToken = cardOption.getToken();
            } else {
                // The length must be strictly greater than six. For example, "1234567890" gives
                // "123456", while a six-digit number leaves binCardNumber empty and ends in the
                // error branch below.
                if (cardNumber.length() > 6) {
                    //get first 6 digits of card no.
                    binCardNumber = cardNumber.substring(0, 6);
                }
            }

            Callback<BinServiceResponse> fetchBinCallback = new Callback<BinServiceResponse>() {
                @Override
                public void success(BinServiceResponse binServiceResponse) {
                    // A null response is still passed on as a success, and netBankOtpType keeps
                    // its previous value.
                    if(binServiceResponse != null) {
                        netBankOtpType = binServiceResponse.getNetBankForOTP();
                    }
                    notifySuccess(callback, binServiceResponse);
                }

                @Override
                public void error(CitrusError error) {
                    // The service's own error is replaced by a fixed message, so callers never see
                    // why the lookup failed.
                    notifyError(callback, new CitrusError("Unable to get BIN Details", CitrusResponse.Status.FAILED));
                }
            };

            if (!TextUtils.isEmpty(binCardNumber)) {
                binService.fetchBinInfo(binCardNumber, fetchBinCallback);
            } else if (!TextUtils.isEmpty(cardToken)) {
                merchantPaymentService.fetchBinInfo(cardToken, fetchBinCallback);
            }else {
                notifyError(callback, new CitrusError("Unable to get BIN Details", CitrusResponse.Status.FAILED));
            }
        } else {
            notifyError(callback, new CitrusError("Unable to get BIN Details", CitrusResponse.Status.FAILED));
        }
    }

    /**
     * Needs citrusCash to carry a payment bill, because the success path reads its return URL.
     * Both callers, payWithCitrusCash and its createPaymentBill branch, set the bill before
     * calling. If the token from ensureAccessToken has no prepaid pay token, the payment is
     * refused without any request.
     */
    private void payWithPrepaid(final PaymentType.CitrusCash citrusCash, final Callback<PaymentResponse> callback) {


        ensureAccessToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken token) {
                // Fills in the stored user only when the payment has none, so a user set by the
                // caller takes priority.
                if (citrusCash.getCitrusUser() == null) {
                    citrusCash.setCitrusUser(getCitrusUser());
                }
                if (token.hasPrepaidPayToken()) {
                    transactionService.payWithCitrusCash(token, citrusCash, new Callback<PaymentResponse>() {
                        @Override
                        public void success(PaymentResponse paymentResponse) {
                            notifySuccess(callback, paymentResponse);

                            // Runs after the caller has been notified, so posting the response to
                            // the bill's return URL does not delay the callback.
                            Utils.sendResponseToReturnUrlAsync(context, citrusCash.getPaymentBill().getReturnUrl(), paymentResponse);

                        }

                        @Override
                        public void error(CitrusError error) {
                            notifyError(callback, error);
                        }

                    });
                } else {
                    Logger.d("Please contact our dev support and configure your signup & signin keys to access this API");
                    notifyError(callback, new CitrusError("Access denied. Please configure your keys for Prepaid Pay.", CitrusResponse.Status.FAILED));
                }
            }

            @Override
            public void error(CitrusError error) {
                notifyError(callback, error);
            }
        });
    }

    /**
     * Returns options already held by merchantPaymentService, with no request made here. LoadMoney
     * gets the prepaid options. Every other type, including null (instanceof is false for null),
     * gets the merchant options. To load them, use getMerchantPaymentOptions or
     * getLoadMoneyPaymentOptions.
     */
    public synchronized MerchantPaymentOption getPaymentOption(PaymentType paymentType) {
        return paymentType instanceof PaymentType.LoadMoney ? merchantPaymentService.getPrepaidPaymentOptions() : merchantPaymentService.getMerchantPaymentOptions();
    }

    /**
     * Only clears the flag. Tokens held by the user service are left in place, but
     * payWithCitrusCash will refuse until a sign-in or verifyPrepaidMerchant sets the flag again.
     */
    public synchronized void expireSession() {
        this.signedIn = false;
    }

    /**
     * One of four token getters, alongside getValidToken, retrieveAccessToken and
     * ensureAccessToken. Each delegates to the user service method of the same name. In this class
     * only verifyPrepaidMerchant calls this one.
     */
    public synchronized void getAccessToken(Callback<AccessToken> callback) {
        userService.getAccessToken(callback);
    }

    /**
     * Answers with the same list that getWallet produces.
     */
    public synchronized void getPaymentOptions(final Callback<List<PaymentOption>> callback, BankCID bankCID) {
        getWallet(callback);
    }

    /**
     * Gets a valid token, then passes callback straight to transactionService, so the service's
     * response reaches the caller unchanged. Only a token failure goes through notifyError.
     */
    public void createSubscription(SubscriptionRequest subscriptionRequest, final Callback<SubscriptionResponse> callback) {
        getValidToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accessToken) {
                transactionService.createSubscription(accessToken, subscriptionRequest, callback);
            }

            @Override
            public void error(CitrusError error) {
                notifyError(callback, error);
            }
        });
    }

    /**
     * Sends amount and message to the given user through transactionService.sendMoney. No amount
     * checks are made here, unlike payAmount and cashout.
     */
    public synchronized void makePayment(final Amount amount, final CitrusUser user, final String message, final Callback<PaymentResponse> callback) {
        getValidToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accessToken) {
                transactionService.sendMoney(accessToken, amount, user, message, callback);
            }

            @Override
            public void error(CitrusError error) {
                notifyError(callback, error);
            }

        });
    }

    /**
     * The bill request is authorised with the session's valid access token and carries returnUrl
     * as its return URL.
     */
    public synchronized void fetchPrepaidBill(final Amount amount, final String returnUrl, final Callback<CitrusPrepaidBill> callback) {

        // Calls userService.getValidToken directly, which is the same call this class's
        // getValidToken makes.
        userService.getValidToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accessToken) {
                transactionService.getPrepaidBill(accessToken, amount, returnUrl, new Callback<CitrusPrepaidBill>() {
                    @Override
                    public void success(CitrusPrepaidBill prepaidBill) {
                        notifySuccess(callback, prepaidBill);
                    }

                    @Override
                    public void error(CitrusError error) {
                        notifyError(callback, error);
                    }

                });
            }

            @Override
            public void error(CitrusError error) {
                notifyError(callback, error);
            }
        });
    }

    /**
     * Checks the amount in two steps before asking for a token. A null amount or an empty value
     * gives the "not null or blank" error. A value of zero or below gives "greater than 0", so "0"
     * and "-5" both fail there. mobile and message go to the service unchecked.
     */
    public synchronized void payAmount(final Amount amount, final String mobile, final String message, final Callback<PaymentResponse> callback) {
        if (amount != null && !TextUtils.isEmpty(amount.getValue())) {
            if (amount.getValueAsDouble() > 0) {
                getValidToken(new Callback<AccessToken>() {
                    @Override
                    public void success(AccessToken token) {
                        transactionService.sendMoneyToMobileNumber(token, amount, mobile, message, callback);
                    }

                    @Override
                    public void error(CitrusError error) {
                        notifyError(callback, error);
                    }
                });
            } else {
                notifyError(callback, new CitrusError("Amount should be greater than 0", CitrusResponse.Status.FAILED));
            }
        } else {
            notifyError(callback, new CitrusError("Amount should be not null or blank.", CitrusResponse.Status.FAILED));
        }
    }

    public synchronized void cashout(final @NonNull CashoutInfo cashoutInfo, final Callback<PaymentResponse> callback) {
        if (cashoutInfo != null) {
            if (cashoutInfo.validate()) {
                Amount amount = cashoutInfo.getAmount();
                if (amount != null && !TextUtils.isEmpty(amount.getValue())) {
                    if (amount.getValueAsDouble() > 0) {
                        getValidToken(new Callback<AccessToken>() {
                            @Override
                            public void success(AccessToken token) {
                                transactionService.cashout(token, cashoutInfo, callback);
                            }

                            @Override
                            public void error(CitrusError error) {
                                notifyError(callback, error);
                            }
                        });
                    } else {
                        notifyError(callback, new CitrusError("Amount should be greater than 0", CitrusResponse.Status.FAILED));
                    }
                } else {
                    notifyError(callback, new CitrusError("Amount should be not null or blank.", CitrusResponse.Status.FAILED));
                }
            } else {
                notifyError(callback, new CitrusError("Please make sure amount, accountNo, accountHolderName and ifscCode are not null or empty.", CitrusResponse.Status.FAILED));
            }
        } else {
            notifyError(callback, new CitrusError("Please make sure amount, accountNo, accountHolderName and ifscCode are not null or empty.", CitrusResponse.Status.FAILED));
        }

    }

    /**
     * Not synchronized, unlike signIn. A successful linked sign-in sets signedIn without the
     * wallet balance step that signIn performs, and the service's response is replaced by a fixed
     * message.
     */
    public void linkUserExtendedSignIn(LinkUserExtendedResponse linkUserResponse, LinkUserPasswordType passwordType, String password, final Callback<CitrusResponse> callback) {
        userService.signInWithLinkedUser(linkUserResponse, passwordType, password, new Callback<CitrusResponse>() {
            @Override
            public void success(CitrusResponse citrusResponse) {
                signedIn = true;
                notifySuccess(callback, new CitrusResponse("User Signed In Successfully.", CitrusResponse.Status.SUCCESSFUL));
            }

            @Override
            public void error(CitrusError error) {
                notifyError(callback, error);
            }
        });
    }

    /**
     * Goes to transactionService.updateSubscription. modifySubscription takes the same request
     * type but calls updateSubscriptionWithAuthRef instead.
     */
    public void updateSubscription(UpdateSubscriptionRequest subscriptionRequest, final Callback<SubscriptionResponse> callback) {
        getValidToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken token) {
                transactionService.updateSubscription(token, subscriptionRequest, callback);
            }

            @Override
            public void error(CitrusError error) {
                notifyError(callback, error);
            }
        });
    }

    /**
     * Neither this method nor getDynamicPricingByCode gets a token. The request goes to
     * dynamicPricingService as given.
     */
    public synchronized void getDynamicPricing(@NonNull DynamicPricingRequestType requestType, @NonNull PaymentBill paymentBill, @NonNull Callback<DynamicPricingResponse> callback) {
        dynamicPricingService.calculateDynamicPricing(requestType, paymentBill, callback);
    }

    public synchronized void getDynamicPricingByCode(@NonNull DynamicPricingRequestType requestType, @NonNull String paymentCode, @NonNull Callback<DynamicPricingResponse> callback) {
        // Hands paymentBillService to the pricing client along with the payment code, so that it
        // can fetch the bill itself before pricing.
        dynamicPricingService.fetchPaymentBill(paymentBillService, requestType, paymentCode, callback);
    }

    public synchronized void getBinDetails(CardOption cardOption, final Callback<BinServiceResponse> callback) {
        fetchBinDetails(cardOption, callback);
    }

    /**
     * Card options are validated locally first. On failure, the card's own list of reasons becomes
     * the error message and the method returns before any request. Other kinds of option skip that
     * check. A valid option is saved with retrieveAccessToken's token through
     * saveDefaultPaymentOption.
     */
    public synchronized void savePaymentOption(final PaymentOption paymentOption, final Callback<CitrusResponse> callback) {
        if (paymentOption != null) {
            if (paymentOption instanceof CardOption) {
                if (!((CardOption) paymentOption).validateForSaveCard()) {
                    notifyError(callback, new CitrusError(((CardOption) paymentOption).getCardValidityFailureReasonsForSaveCard(), CitrusResponse.Status.FAILED));
                    return;
                }
            }
            retrieveAccessToken(new Callback<AccessToken>() {
                @Override
                public void success(AccessToken accessToken) {
                    merchantPaymentService.saveDefaultPaymentOption(accessToken, paymentOption, callback);
                }

                @Override
                public void error(CitrusError error) {
                    notifyError(callback, error);
                }
            });
        } else {
            notifyError(callback, new CitrusError("PaymentOption is null.", CitrusResponse.Status.FAILED));
        }
    }

    /**
     * Requires signedIn, then checks that the wallet holds enough before paying. With a bill, the
     * bill is paid directly. Without one, a bill is created first from the payment's URL and
     * amount, with no return URL. For example, a bill of 250 against a balance of 200 ends in the
     * insufficient-balance error and no bill request.
     */
    public synchronized void payWithCitrusCash(final PaymentType.CitrusCash citrusCash, final Callback<PaymentResponse> callback) {
        if (signedIn) {
            // The bill's amount wins over the payment's own amount when a bill is present, because
            // the bill is what will be charged.
            Amount amount = citrusCash.getPaymentBill() != null ? citrusCash.getPaymentBill().getAmount() : citrusCash.getAmount();
            checkAmountAvailable(amount, new Callback<Boolean>() {
                @Override
                public void success(Boolean amountAvailable) {
                    if (amountAvailable) {
                        if (citrusCash.getPaymentBill() != null) {
                            payWithPrepaid(citrusCash, callback);
                        } else {
                            createPaymentBill(citrusCash.getUrl(), citrusCash.getAmount(), null, new Callback<PaymentBill>() {
                                @Override
                                public void success(PaymentBill paymentBill) {
                                    // Stores the new bill on the caller's own object, which
                                    // payWithPrepaid then reads for the return URL. Reusing the
                                    // same object later skips bill creation.
                                    citrusCash.setPaymentBill(paymentBill);
                                    payWithPrepaid(citrusCash, callback);
                                }

                                @Override
                                public void error(CitrusError error) {
                                    notifyError(callback, error);
                                }

                            });
                        }
                    } else {
                        notifyError(callback, new CitrusError("The balance in your Citrus Cash account is insufficient. Please load money.", CitrusResponse.Status.FAILED));
                    }

                }

                @Override
                public void error(CitrusError error) {
                    notifyError(callback, error);
                }
            });

        } else {
            Logger.d("User's cookie has expired. Please signin");
            notifyError(callback, new CitrusError("User's cookie has expired. Please signin.", CitrusResponse.Status.FAILED));
        }
    }

    /**
     * Pays a payment type the way its kind is paid and reports one success or one error:
     * CitrusCash from the wallet, as payWithCitrusCash pays it; LoadMoney by fetching the prepaid
     * bill for its amount and return URL and paying that through the payment gateway; PGPayment
     * by paying its bill (fetched from its bill URL when it has none) through the gateway.
     */
    public synchronized void simpliPay(final PaymentType paymentType, final Callback<TransactionResponse> callback) {
        if (paymentType instanceof PaymentType.CitrusCash) {
            payWithCitrusCash((PaymentType.CitrusCash) paymentType, new Callback<PaymentResponse>() {
                @Override
                public void success(PaymentResponse paymentResponse) {
                    // Converts the wallet payment's status, message and transaction id into a
                    // TransactionResponse, so that simpliPay's callers get a single result type.
                    notifySuccess(callback, new TransactionResponse(TransactionResponse.TransactionStatus.getTransactionStatus(paymentResponse.getStatus()),
                            paymentResponse.getMessage(), paymentResponse.getTransactionId()));
                }

                @Override
                public void error(CitrusError error) {
                    notifyError(callback, error);
                }
            });
        } else if (paymentType instanceof PaymentType.LoadMoney) {
            fetchPrepaidBill(paymentType.getAmount(), paymentType.getUrl(), new Callback<CitrusPrepaidBill>() {
                @Override
                public void success(CitrusPrepaidBill prepaidBill) {
                    // The prepaid bill goes straight to payWithGateway, which takes a PaymentBill,
                    // so CitrusPrepaidBill is a PaymentBill subtype.
                    payWithGateway(prepaidBill, paymentType, callback);
                }

                @Override
                public void error(CitrusError error) {
                    notifyError(callback, error);
                }
            });
        } else if (paymentType instanceof PaymentType.PGPayment && paymentType.getPaymentBill() == null) {
            createPaymentBill(paymentType.getUrl(), paymentType.getAmount(), null, new Callback<PaymentBill>() {
                @Override
                public void success(PaymentBill paymentBill) {
                    payWithGateway(paymentBill, paymentType, callback);
                }

                @Override
                public void error(CitrusError error) {
                    notifyError(callback, error);
                }
            });
        } else if (paymentType instanceof PaymentType.PGPayment) {
            payWithGateway(paymentType.getPaymentBill(), paymentType, callback);
        } else {
            // Reached for any other PaymentType subtype and for null.
            notifyError(callback, new CitrusError("This payment type cannot be paid here.", CitrusResponse.Status.FAILED));
        }
    }

    /**
     * simpliPay's gateway payment: the bill's keys, "userDetails" (the type's user, else the
     * stored one, always with an address object, which the converter reads) and "paymentToken"
     * (a new card's details, or a saved option's token, with the CVV), turned into the gateway's
     * keys by PaymentRequestConverter and sent as a MOTO payment. Only a SUCCESSFUL answer is a
     * success; any other is an error with the gateway's message.
     */
    private void payWithGateway(PaymentBill paymentBill, PaymentType paymentType, final Callback<TransactionResponse> callback) {
        String paymentJSON;
        try {
            Gson gson = new Gson();
            // The bill is written with Gson and parsed back into a JSONObject, so the keys sent
            // are the bill's serialized field names, with the extra keys added beside them.
            JSONObject payment = new JSONObject(gson.toJson(paymentBill));
            CitrusUser citrusUser = paymentType.getCitrusUser() != null ? paymentType.getCitrusUser() : getCitrusUser();
            // With no user at all, an empty object is sent.
            JSONObject user = new JSONObject(citrusUser != null ? gson.toJson(citrusUser) : "{}");
            if (!user.has("address")) {
                user.put("address", new JSONObject());
            }
            payment.put("userDetails", user);

            PaymentOption option = paymentType.getPaymentOption();
            // The saved-option object is expected as a JSON string. Without an option, "{}" is
            // used, and the token id then becomes the empty string from optString.
            JSONObject saved = new JSONObject(option != null ? option.getSavePaymentOptionObject() : "{}");
            // For an option that is not a card, cvv is null. JSONObject.put with a null value
            // leaves the key out, so no "cvv" key is sent.
            String cvv = option instanceof CardOption ? ((CardOption) option).getCvv() : null;
            JSONObject paymentToken = new JSONObject().put("cvv", cvv).put("id", saved.optString("token"));
            // Only an option with a card number and no token is sent as a full card. For example,
            // a saved object with cardNumber, cardScheme, paymentMode and cardExpiry becomes
            // {"paymentMode": {"type", "scheme", "number", "cvv", "expiry"}} in place of the id
            // form.
            if (!saved.has("token") && saved.has("cardNumber")) {
                paymentToken = new JSONObject().put("paymentMode", new JSONObject()
                        .put("type", saved.optString("paymentMode")).put("scheme", saved.optString("cardScheme"))
                        .put("number", saved.optString("cardNumber")).put("cvv", cvv).put("expiry", saved.optString("cardExpiry")));
            }
            payment.put("paymentToken", paymentToken);
            paymentJSON = PaymentRequestConverter.convertRequest(payment.toString()).toString();
        } catch (JSONException e) {
            // Only a missing bill gets here: Gson writes any bill as an object.
            notifyError(callback, new CitrusError("Invalid bill received from server.", CitrusResponse.Status.FAILED));
            return;
        }
        makeMotoPayment(paymentJSON, new Callback<StructResponsePOJO>() {
            @Override
            public void success(StructResponsePOJO response) {
                // A null response gives a null status and so falls into the error branch, with the
                // fixed "Error while making payment" text.
                TransactionResponse.TransactionStatus status = response != null ? TransactionResponse.TransactionStatus.getTransactionStatus(response.getTxnStatus()) : null;
                if (status == TransactionResponse.TransactionStatus.SUCCESSFUL) {
                    notifySuccess(callback, new TransactionResponse(status, response.getResponseMessage(), response.getMerchantTransactionId()));
                } else {
                    notifyError(callback, new CitrusError(response != null ? response.getResponseMessage() : "Error while making payment", CitrusResponse.Status.FAILED));
                }
            }

            @Override
            public void error(CitrusError error) {
                notifyError(callback, error);
            }
        });
    }

    public synchronized void requestOtp(String mobile, @NonNull Callback<CitrusResponse> callback) {
        userService.requestOtp(mobile, callback);
    }

    /**
     * Passes straight to the billing client. callers in this class pass null for returnUrl.
     */
    public synchronized void createPaymentBill(String billUrl, Amount amount, String returnUrl, Callback<PaymentBill> callback) {
        paymentBillService.fetchBill(billUrl, amount, returnUrl, callback);
    }

    public synchronized void fetchUserData(String email, String url, final Callback<String> callback) {
        userService.fetchUserData(email, url, callback);
    }


    /**
     * @deprecated Use method
     * {@link #signUp(String, String, String, String, String, String, boolean, boolean, Callback)
     * signUp}
     * instead.
     */
    @Deprecated
    public synchronized void registerUser(final String email, String mobile, final String password, final Callback<CitrusResponse> callback) {
        // Registration is followed by a password sign-in with the same credentials. The
        // registration response is discarded, and the caller receives the sign-in's result.
        userService.registerUser(email, mobile, password, new Callback<CitrusResponse>() {
            @Override
            public void success(CitrusResponse citrusResponse) {
                signInWithPassword(email, password, callback);
            }

            @Override
            public void error(CitrusError error) {
                notifyError(callback, error);
            }
        });
    }

    public void linkUserAccount(String email, String phoneNo, String otp, LinkUserExtendedResponse linkUserResponse, final Callback<CitrusResponse> callback) {
        // Like linkUserExtendedSignIn, a successful link counts as a sign-in and the service
        // response is replaced by a fixed message.
        userService.linkUserAccount(email, phoneNo, otp, linkUserResponse, new Callback<CitrusResponse>() {
            @Override
            public void success(CitrusResponse citrusResponse) {
                signedIn = true;
                notifySuccess(callback, new CitrusResponse("User Signed In Successfully.", CitrusResponse.Status.SUCCESSFUL));
            }

            @Override
            public void error(CitrusError error) {
                notifyError(callback, error);
            }
        });
    }

    /**
     * Credentials go to TokenStore before any client is obtained. Each service field is then
     * filled from its class's getInstance for the same context and environment. This must run
     * before any method that uses those fields.
     */
    public synchronized void initialize(String signupId, String signUpSecret, String signInId, String signInSecret, String vanity, Environment environment) {
        TokenStore.getInstance(context).setCredentials(signupId, signUpSecret, signInId, signInSecret, vanity);
        merchantPaymentService = PgClient.getInstance(context, environment);
        pgHealthService = CitrusBasePgClient.getInstance(context, environment);
        walletService = WalletPgClient.getInstance(context, environment);
        userService = UserService.getInstance(context, environment);

        binService = BinServiceClient.getInstance(context, environment);
        paymentBillService = BillingClient.getInstance(context, environment);
        dynamicPricingService = DynamicPricingPgClient.getInstance(context, environment);
        transactionService = PrepaidClient.getInstance(context, environment);
        requestExecutor = RequestExecutor.getInstance(context);
        bcService = BlazeCardClient.getInstance(context, environment);

    }

    /**
     * Works like registerUser but sends the extra profile fields. After a successful sign-up it
     * signs in with the email and password, and reports that result.
     */
    public synchronized void signUp(final String email, final String mobile, final String password, String country, String firstName, String lastName,
            boolean ageDeclaration, boolean termsAccepted, final Callback<CitrusResponse> callback) {
        userService.signUp(email, mobile, password, country, firstName, lastName, ageDeclaration, termsAccepted, new Callback<CitrusResponse>() {
            @Override
            public void success(CitrusResponse citrusResponse) {
                signInWithPassword(email, password, callback);
            }

            @Override
            public void error(CitrusError error) {
                notifyError(callback, error);
            }
        });
    }

    @Deprecated
    public synchronized void linkUser(final String email, String password, boolean isLinkUser, Callback<LinkUserResponse> callback) {
        userService.linkUser(email, password, isLinkUser, callback);
    }

    /**
     * Package-private, so only code in this package can call it. It only asks pgHealthService to
     * fetch the health of all banks again.
     */
    void resetCache() {
        pgHealthService.fetchAllBanksHealth();
    }

    public void retrieveAccessToken(Callback<AccessToken> callback) {
        userService.retrieveAccessToken(callback);
    }

    /**
     * Unlike cashout, no local validation is done before the info is sent with a valid token.
     */
    public synchronized void saveCashoutInfo(CashoutInfo cashoutInfo, final Callback<CitrusResponse> callback) {
        getValidToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accessToken) {
                transactionService.saveCashoutInfo(accessToken, cashoutInfo, callback);
            }

            @Override
            public void error(CitrusError error) {
                notifyError(callback, error);
            }
        });
    }

    public void modifySubscription(UpdateSubscriptionRequest subscriptionRequest, final Callback<SubscriptionResponse> callback) {
        getValidToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken token) {
                transactionService.updateSubscriptionWithAuthRef(token, subscriptionRequest, callback);
            }

            @Override
            public void error(CitrusError error) {
                notifyError(callback, error);
            }
        });
    }

    /**
     * Sends the option through merchantPaymentService.savePaymentOption and answers with a
     * SaveCardResponse. Unlike savePaymentOption, card options are not validated here first.
     */
    public synchronized void loadPaymentOption(PaymentOption paymentOption, final Callback<SaveCardResponse> callback) {
        retrieveAccessToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken token) {
                merchantPaymentService.savePaymentOption(token, paymentOption, callback);
            }

            @Override
            public void error(CitrusError error) {
                notifyError(callback, error);
            }
        });
    }

    public synchronized void fetchUserId(String emailId, Callback<String> callback) {
        userService.fetchUserId(emailId, callback);
    }

    public synchronized void verifyCredentials(String emailId, String password, Callback<Boolean> callback) {
        userService.verifyCredentials(emailId, password, callback);
    }

    public synchronized void updateUserDetails(String email, String firstName, String lastName, Callback<CitrusUMResponse> callback) {
        userService.updateUserDetails(email, firstName, lastName, callback);
    }

    /**
     * Returns whatever the last successful BIN lookup stored. This is UNKNOWN before any lookup
     * and after resetOtpType.
     */
    public NetBankOtpType getNetBankType() {
        return netBankOtpType;
    }

    /**
     * The token getter most transaction methods here use, as opposed to retrieveAccessToken, which
     * the payment-option and balance methods use.
     */
    public void getValidToken(Callback<AccessToken> callback) {
        userService.getValidToken(callback);
    }

    public synchronized void deletePaymentOption(PaymentOption paymentOption, final Callback<CitrusResponse> callback) {
        retrieveAccessToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken token) {
                merchantPaymentService.deletePaymentOption(token, paymentOption, callback);
            }

            @Override
            public void error(CitrusError error) {
                notifyError(callback, error);
            }
        });
    }

    public synchronized void fetchMerchantToken(String email, Callback<String> callback) {
        userService.fetchMerchantToken(email, callback);
    }

    public synchronized void getMemberInfo(String email, String mobileNo, Callback<MemberInfo> callback) {
        userService.getMemberInfo(email, mobileNo, callback);
    }

    /**
     * Answers from getMemberInfo: true when the email or mobile number belongs to a member.
     */
    public synchronized void isCitrusMember(String email, String mobileNo, final Callback<Boolean> callback) {
        getMemberInfo(email, mobileNo, new Callback<MemberInfo>() {
            @Override
            public void success(MemberInfo memberInfo) {
                // A null MemberInfo counts as not a member, rather than as an error.
                notifySuccess(callback, memberInfo != null && memberInfo.isCitrusMember());
            }

            @Override
            public void error(CitrusError error) {
                notifyError(callback, error);
            }
        });
    }

    /**
     * May return null when no user has been stored. payWithGateway handles that case by sending an
     * empty user object.
     */
    public CitrusUser getCitrusUser() {
        return userService.getCitrusUser();
    }

    public void ensureAccessToken(Callback<AccessToken> callback) {
        userService.ensureAccessToken(callback);
    }

    /**
     * Sets the option as default through setDefaultPaymentOption. By contrast, savePaymentOption
     * goes through saveDefaultPaymentOption and validates cards first.
     */
    public synchronized void updatePaymentOption(final PaymentOption paymentOption, final Callback<CitrusResponse> callback) {
        retrieveAccessToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accessToken) {
                merchantPaymentService.setDefaultPaymentOption(accessToken, paymentOption, callback);
            }

            @Override
            public void error(CitrusError error) {
                notifyError(callback, error);
            }
        });
    }

    public synchronized void getUserProfile(String email, @NonNull Callback<CitrusUMResponse> callback) {
        userService.getUserProfile(email, callback);
    }

    public synchronized void bindUser(String email, String password, Callback<BindUserResponse> callback) {
        userService.bindUser(email, password, callback);
    }

    /**
     * Puts back the starting value of netBankOtpType, so that a new card lookup is not confused
     * with the previous card's result.
     */
    public void resetOtpType() {
        netBankOtpType = NetBankOtpType.UNKNOWN;
    }

    public synchronized void fetchCitrusUser(Callback<CitrusUser> callback) {
        userService.fetchCitrusUser(callback);
    }

    public synchronized void checkPgHealth(PaymentOption paymentOption, Callback<PGHealthResponse> callback) {
        pgHealthService.checkPgHealth(paymentOption, callback);
    }

    /**
     * Sends binNumber to binService as given, with none of the trimming or token handling that
     * getBinDetails performs.
     */
    public synchronized void getCardBinDetails(String binNumber, Callback<CardBinDetails> callback) {
        binService.fetchCardType(binNumber, callback);
    }

    public synchronized void linkUserExtended(String email, String mobile, Callback<LinkUserExtendedResponse> callback) {
        userService.fetchLinkedUser(email, mobile, callback);
    }

    /**
     * Takes the executor from the context on every call instead of using the requestExecutor field,
     * so it works even before initialize.
     */
    public void clearSessionStore() {
        RequestExecutor.getInstance(context).cancelAll();
    }

    /**
     * signedIn is cleared only when UserService reports a successful logout. Both failure paths
     * replace the cause with "Failed to logout." They call the callback directly instead of
     * through notifyError, so callback must be non-null here.
     */
    public synchronized void logout(final Callback<CitrusResponse> callback) {
        userService.logout(new Callback<Boolean>() {

            @Override
            public void success(Boolean isLogoutSuccess) {
                if (isLogoutSuccess) {
                    // Goes through expireSession, so logout clears signedIn the same way a manual
                    // session expiry does.
                    expireSession();
                    notifySuccess(callback, new CitrusResponse("User Logged Out Successfully.", CitrusResponse.Status.SUCCESSFUL));
                } else {
                    callback.error(new CitrusError("Failed to logout.", CitrusResponse.Status.FAILED));
                }
            }

            @Override
            public void error(CitrusError error) {
                callback.error(new CitrusError("Failed to logout.", CitrusResponse.Status.FAILED));
            }
        });
    }

    /**
     * The request is built by merchantPaymentService but sent through requestExecutor, which is set
     * in initialize.
     */
    public synchronized void makeMotoPayment(String paymentJSON, Callback<StructResponsePOJO> callback) {
        Logger.i(TAG + ".makeMOTOPayment()");

        // The raw JSON becomes a request through the gateway client, and the executor runs it
        // against that same client.
        ApiRequest request = merchantPaymentService.buildMotoRequest(paymentJSON);
        requestExecutor.executeObjectApi(merchantPaymentService, request, callback);

    }

    @Deprecated
    public synchronized void signInWithPassword(String email, String password, Callback<CitrusResponse> callback) {
        signIn(email, password, AuthType.password, callback);
    }

    /**
     * Performs necessary cleaning after object is no longer required.
     */
    public void destroy() {
        merchantPaymentService.resetInstance();
        pgHealthService.resetInstance();
        walletService.clearInstance();
        userService.resetInstance();
        binService.resetInstance();
        paymentBillService.reset();
        dynamicPricingService.resetInstance();
        transactionService.clearInstance();
        bcService.resetInstance();
    }

    /**
     * Gets two tokens: the access token and a valid token. The valid token is checked for the
     * "prepaid_merchant_pay" scope, and the check's result decides signedIn and is given to the
     * callback. Without a prepaid pay token, signedIn is set true without any check and the
     * callback gets true.
     */
    public synchronized void verifyPrepaidMerchant(final Callback<Boolean> callback) {

        getAccessToken(new Callback<AccessToken>() {
            @Override
            public void success(final AccessToken accessToken) {
                getValidToken(new Callback<AccessToken>() {
                    @Override
                    public void success(AccessToken token) {
                        if (token.hasPrepaidPayToken()) {

                            // Both tokens go to the check: the one from getAccessToken and the
                            // valid token that carries the prepaid pay token.
                            transactionService.isTokenValid(accessToken, token, "prepaid_merchant_pay", new Callback<Boolean>() {
                                @Override
                                public void success(Boolean valid) {
                                    // Boolean.TRUE.equals counts a null answer as false for
                                    // signedIn, while the callback still receives the raw value.
                                    signedIn = Boolean.TRUE.equals(valid);
                                    notifySuccess(callback, valid);
                                }

                                @Override
                                public void error(CitrusError error) {
                                    signedIn = false;
                                    notifyError(callback, error);
                                }
                            });

                        } else {
                            signedIn = true;
                            notifySuccess(callback, true);
                        }
                    }

                    @Override
                    public void error(CitrusError error) {
                        notifyError(callback, error);
                    }
                });
            }

            @Override
            public void error(CitrusError error) {
                notifyError(callback, error);
            }
        });
    }

    /**
     * Submits the caller's payment request JSON unchanged through the gateway health client. No
     * token is obtained.
     */
    public synchronized void getPgInfo(String paymentRequestJson, Callback<String> callback) {
        pgHealthService.submitPaymentRequest(paymentRequestJson, callback);
    }

    /**
     * Another name for signInWithPassword, with the same two-step sign-in.
     */
    public synchronized void loginWithPassword(String email, String password, Callback<CitrusResponse> callback) {
        signInWithPassword(email, password, callback);
    }

    /**
     * Gets the balance with retrieveAccessToken's token. checkAmountAvailable relies on this
     * before every wallet payment.
     */
    public synchronized void getBalance(final Callback<Amount> callback) {
        retrieveAccessToken(
                new Callback<AccessToken>() {
                    @Override
                    public void success(AccessToken accessToken) {
                        transactionService.getBalance(accessToken, callback);
                    }

                    @Override
                    public void error(CitrusError error) {
                        notifyError(callback, error);
                    }
                }
        );
    }

    /**
     * Sends the charge request JSON with a valid token to walletService.charge, and the wallet's
     * answer goes to callback unchanged.
     */
    public synchronized void getWalletDetails(final String chargeRequestJson, final Callback<WalletChargeResponse> callback) {

        getValidToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accessToken) {
                walletService.charge(accessToken, chargeRequestJson, callback);
            }

            @Override
            public void error(CitrusError error) {
                notifyError(callback, error);
            }
        });
    }

    /**
     * The OTP travels in the password slot of signIn, marked by the onetimepass auth type.
     */
    public synchronized void signInWithOtp(String email, String otp, Callback<CitrusResponse> callback) {
        signIn(email, otp, AuthType.onetimepass, callback);
    }

    /**
     * Answers with the Amount from transactionService.activatePrepaidUser, called with a valid
     * token. signIn calls this as its second step.
     */
    public synchronized void fetchWalletBalance(final Callback<Amount> callback) {
        getValidToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accessToken) {
                transactionService.activatePrepaidUser(accessToken, callback);
            }

            @Override
            public void error(CitrusError error) {
                notifyError(callback, error);
            }
        });
    }

    /**
     * Sends the cancel request JSON to walletService.cancelPayment without obtaining a token.
     */
    public synchronized void fetchWalletInfo(String cancelRequestJson, Callback<WalletChargeResponse> callback) {
        walletService.cancelPayment(cancelRequestJson, callback);
    }

    public synchronized void getUserDetail(String emailId, String mobileNo, Callback<CitrusUMResponse> callback) {
        userService.getUserDetail(emailId, mobileNo, callback);
    }

    /**
     * Gets the saved cashout info with a valid token. It is read-only, in contrast to
     * saveCashoutInfo.
     */
    public synchronized void getCashoutInfo(final Callback<CashoutInfo> callback) {

        getValidToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accessToken) {
                transactionService.getCashoutInfo(accessToken, callback);
            }

            @Override
            public void error(CitrusError error) {
                notifyError(callback, error);
            }
        });
    }


    /**
     * Not synchronized, like getBcDetails and cancelBc. All three pass the JSON to bcService
     * without a token.
     */
    public void getBcInfo(String paymentRequestJson, Callback<BCResponse> callback) {
        bcService.makePayment(paymentRequestJson, callback);
    }

    public synchronized void fetchUserMember(String emailId, String mobileNumber,
            Callback<CitrusUMResponse> callback) {
        userService.fetchUserMember(emailId, mobileNumber, callback);
    }

    /**
     * Loads the merchant options through the gateway client. getPaymentOption later returns the
     * options that the client holds.
     */
    public synchronized void getMerchantPaymentOptions(final Callback<MerchantPaymentOption> callback) {

        Logger.v(TAG + ".getMerchantPaymentOptions() ");
        merchantPaymentService.loadMerchantPaymentOptions(callback);

    }

    public void getBcDetails(String paymentRequestJson, Callback<BCResponse> callback) {
        bcService.makeTokenizedPayment(paymentRequestJson, callback);
    }

    /**
     * The load-money counterpart of getMerchantPaymentOptions. getPaymentOption returns these
     * options for a LoadMoney type.
     */
    public synchronized void getLoadMoneyPaymentOptions(final Callback<MerchantPaymentOption> callback) {

        merchantPaymentService.loadPrepaidPaymentOptions(callback);

    }

    public void cancelBc(String cancelRequestJson, Callback<BCCancelResponse> callback) {
        bcService.cancelTransaction(cancelRequestJson, callback);
    }

    /**
     * Loads the merchant payment options first, then fetches the wallet options. Both success and
     * failure of that load continue to fetchWalletOptions, so a load error never reaches callback.
     * Only a failure to get the first token is reported from here.
     */
    public synchronized void getWallet(final Callback<? super List<PaymentOption>> callback) {

        Logger.v(TAG + ".getWallet() ");

        retrieveAccessToken(new Callback<AccessToken>() {
            @Override
            public void success(final AccessToken accessToken) {
                merchantPaymentService.loadMerchantPaymentOptions(new Callback<MerchantPaymentOption>() {
                    @Override
                    public void success(MerchantPaymentOption merchantPaymentOption) {
                        fetchWalletOptions(callback);
                    }

                    @Override
                    public void error(CitrusError error) {
                        fetchWalletOptions(callback);
                    }
                });
            }

            @Override
            public void error(CitrusError error) {
                notifyError(callback, error);
            }

        });
    }

    /**
     * Despite its name, this sends subscriptionId to transactionService.deactivateSubscription
     * with a valid token and passes that response on.
     */
    public void getSubscription(final String subscriptionId, final Callback<SubscriptionResponse> callback) {
        getValidToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken token) {
                transactionService.deactivateSubscription(token, subscriptionId, callback);
            }

            @Override
            public void error(CitrusError error) {
                notifyError(callback, error);
            }
        });
    }

    /**
     * Asks for a new token itself rather than taking one from getWallet. On success the user from
     * the response is saved before the callback runs, so getCitrusUser inside the callback already
     * returns it. A null response becomes "Unable to fetch wallet".
     */
    public synchronized void fetchWalletOptions(final Callback<? super List<PaymentOption>> callback) {
        retrieveAccessToken(new Callback<AccessToken>() {
            @Override
            public void success(final AccessToken accessToken) {
                walletService.fetchBalance(new Amount("1"), accessToken, new Callback<WalletBalanceResponse>() {
                    @Override
                    public void success(WalletBalanceResponse walletBalanceResponse) {
                        if (walletBalanceResponse != null) {
                            saveUser(walletBalanceResponse.getUser());
                            notifySuccess(callback, walletBalanceResponse.getPaymentOptions());
                        } else {
                            notifyError(callback, new CitrusError("Unable to fetch wallet", CitrusResponse.Status.FAILED));
                        }
                    }

                    @Override
                    public void error(CitrusError error) {
                        notifyError(callback, error);
                    }
                });
            }

            @Override
            public void error(CitrusError error) {
                notifyError(callback, error);
            }

        });
    }

    /**
     * Answers with whatever merchantPaymentService.fetchMerchantName returns.
     */
    public synchronized void getMerchantKey(@NonNull Callback<String> callback) {
        merchantPaymentService.fetchMerchantName(callback);
    }

    /**
     * Gets the active subscription with a valid token through
     * transactionService.getActiveSubscription.
     */
    public void getSubscriptions(final Callback<SubscriptionResponse> callback) {
        getValidToken(new Callback<AccessToken>() {
            @Override
            public void success(AccessToken token) {
                transactionService.getActiveSubscription(token, callback);
            }

            @Override
            public void error(CitrusError error) {
                notifyError(callback, error);
            }
        });
    }
}
