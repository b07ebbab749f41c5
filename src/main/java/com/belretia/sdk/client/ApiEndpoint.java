/*
 * Catalogue of the HTTP calls the SDK can make. Each constant fixes a path relative to a service
 * base, an HTTP method, the request body content type and the class a response is mapped to. The
 * getters expose these four values unchanged to whatever builds the request. A null content type
 * means none is given, and a null response class means no mapped type is named. Paths containing
 * %s carry one value to substitute before use.
 */
package com.belretia.sdk.client;

import com.belretia.sdk.CitrusUser;
import com.belretia.sdk.SaveCardResponse;
import com.belretia.sdk.model.WalletBalanceResponse;
import com.belretia.sdk.model.WalletChargeResponse;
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
import com.belretia.sdk.classes.LinkUserResponse;
import com.belretia.sdk.classes.LinkUserVerifyEOTPUpdateMobile;
import com.belretia.sdk.classes.MemberInfo;
import com.belretia.sdk.classes.PGHealthResponse;
import com.belretia.sdk.classes.StructResponsePOJO;
import com.belretia.sdk.classes.UpdateMobileResponse;
import com.belretia.sdk.classes.UserBind;
import com.belretia.sdk.classes.VerifyMobileResponse;
import com.belretia.sdk.dynamicPricing.DynamicPricingResponse;
import com.belretia.sdk.payment.MerchantPaymentOption;
import com.belretia.sdk.payment.PaymentBill;
import com.belretia.sdk.response.CitrusResponse;
import com.belretia.sdk.response.PaymentResponse;
import com.belretia.sdk.response.SubscriptionResponse;

public enum ApiEndpoint {

    /**
     * The path is empty, so BillingClient sets the request's path to the whole bill address,
     * built by Utils.getUrlFormatted.
     */
    GET_BILL("", HttpMethod.GET, null, PaymentBill.class),
    PG_MOTO_REQUEST("/service/moto/authorize/struct/payment",HttpMethod.POST, JsonHeaders.JSON_CONTENT_TYPE, StructResponsePOJO.class),
    PG_SAVE_CARD("/service/v2/profile/me/newpayment", HttpMethod.PUT, JsonHeaders.JSON_CONTENT_TYPE, SaveCardResponse.class),
    PG_MERCHANT_PAYMENT("/service/v1/merchant/pgsetting",HttpMethod.POST, "application/x-www-form-urlencoded", MerchantPaymentOption.class),
    /**
     * PG_SET_DEFAULT_PAYMENT_OPTION and PG_SAVE_PAYMENT_OPTION are identical in path, method,
     * content type and response class; only the constant name tells them apart.
     */
    PG_SET_DEFAULT_PAYMENT_OPTION("/service/v2/profile/me/payment",HttpMethod.PUT,JsonHeaders.JSON_CONTENT_TYPE,CitrusResponse.class),
    PG_SAVE_PAYMENT_OPTION("/service/v2/profile/me/payment", HttpMethod.PUT, JsonHeaders.JSON_CONTENT_TYPE, CitrusResponse.class),
    /**
     * A DELETE that names no content type; the %s segment is the only variable part of the path.
     */
    PG_DELETE_PAYMENT_OPTION("/service/v2/profile/me/deletepayment/%s", HttpMethod.DELETE, null, CitrusResponse.class),
    PG_GET_BIN_INFO_USING_TOKEN("/cards/metadata/%s", HttpMethod.GET, null, BinServiceResponse.class),
    /**
     * Names no response class, unlike the other PG_ entries.
     */
    PG_GET_MERCHANT_NAME("/utility/%s/merchantName", HttpMethod.GET,null,null),


    //BinLookup
    BIN_GET_CARD_TYPE("/binservice/v2/bin/%s", HttpMethod.GET, null, CardBinDetails.class),
    /**
     * Same path and method as BIN_GET_CARD_TYPE. The two differ only in response class,
     * CardBinDetails versus BinServiceResponse, so the constant is picked by the shape wanted
     * back.
     */
    BIN_GET_INFO("/binservice/v2/bin/%s", HttpMethod.GET, null, BinServiceResponse.class),



    /**
     * Names no response class, has no %s segment, and its path starts with /moto rather than
     * /service.
     */
    CITRUSBASE_NEW_MAKE_PAYMENT("/moto/makePayment", HttpMethod.POST, JsonHeaders.JSON_CONTENT_TYPE, null),
    /**
     * pgHealth is a POST with a form-encoded body and a %s segment in the path.
     */
    CITRUSBASE_GET_PG_HEALTH("/utility/%s/pgHealth", HttpMethod.POST,"application/x-www-form-urlencoded", PGHealthResponse.class),



    //Dynamic pricing
    DYNAMIC_PRICING_PERFORM("/%s/dynamicpricing/performDynamicPricing", HttpMethod.POST, JsonHeaders.JSON_CONTENT_TYPE, DynamicPricingResponse.class),






    //#PG WALLET
    WALLET_PG_CHARGE("/rest/v1/orangepocket/pay", HttpMethod.POST, JsonHeaders.JSON_CONTENT_TYPE, WalletChargeResponse.class),
    /**
     * Unlike the charge and cancel calls around it, this one posts a form-encoded body and sits
     * under /wallet rather than /rest.
     */
    WALLET_PG_FETCH_CONSUMER_PROFILE("/wallet/v1/orangepocket/profile/fetchConsumerProfile", HttpMethod.POST, "application/x-www-form-urlencoded", WalletBalanceResponse.class),
    /**
     * Shares WalletChargeResponse with WALLET_PG_CHARGE.
     */
    WALLET_PG_CANCEL_PAYMENT("/rest/wallet/pay/cancel", HttpMethod.POST, JsonHeaders.JSON_CONTENT_TYPE, WalletChargeResponse.class),


    //#UM
    GET_SIGNUP_TOKEN("/oauth/token", HttpMethod.POST, "application/x-www-form-urlencoded", AccessToken.class),
    /**
     * The user-management constants mix form-encoded and JSON bodies from call to call, so the
     * content type must be taken from each constant rather than assumed from the group.
     */
    GET_BIND_RESPONSE("/service/v2/identity/bind", HttpMethod.POST, "application/x-www-form-urlencoded", UserBind.class),
    GET_MEMBER_INFO("/service/um/profile/memberInfo",HttpMethod.POST, JsonHeaders.JSON_CONTENT_TYPE, MemberInfo.class),
    UM_BIND_USER_BY_MOBILE("/service/um/identity/bind/mobile", HttpMethod.POST, "application/x-www-form-urlencoded", UserBind.class),
    UM_RESET_PASSWORD("/service/v2/identity/passwords/reset", HttpMethod.POST, "application/x-www-form-urlencoded", UserBind.class),
    UM_LINK_USER("/service/um/link/user", HttpMethod.POST,JsonHeaders.JSON_CONTENT_TYPE,LinkUserResponse.class),
    UM_SET_PASSWORD("/service/v2/identity/me/password", HttpMethod.PUT, "application/x-www-form-urlencoded", UserBind.class),

    UM_UPDATE_MOBILE("/service/um/mobileverification/sendCode",HttpMethod.POST,JsonHeaders.JSON_CONTENT_TYPE,UpdateMobileResponse.class),
    UM_VERIFY_MOBILE("/service/um/mobileverification/verifyCode",HttpMethod.POST,JsonHeaders.JSON_CONTENT_TYPE,VerifyMobileResponse.class),

    /**
     * The only UM_ call using GET, and its response maps straight to CitrusUser.
     */
    UM_GET_PROFILE_INFO("/service/um/profile/profileInfo",HttpMethod.GET,null, CitrusUser.class),
    UM_CHANGE_PASSWORD("/service/um/user/change/password", HttpMethod.PUT,"application/x-www-form-urlencoded", CitrusUMResponse.class),
    UM_UPDATE_USER_PROFILE("/service/um/profile/update",HttpMethod.PUT,JsonHeaders.JSON_CONTENT_TYPE, CitrusUMResponse.class),
    UM_SEND_ONE_TIME_PASSWORD("/service/um/otp/generate",HttpMethod.POST,JsonHeaders.JSON_CONTENT_TYPE, CitrusUMResponse.class),
    UM_RESET_USER_PASSWORD("/service/um/user/reset/password",HttpMethod.POST,"application/x-www-form-urlencoded", CitrusUMResponse.class),
    UM_SIGN_UP_USER("/service/um/user/signup",HttpMethod.POST,"application/x-www-form-urlencoded", CitrusUMResponse.class),

    UM_LINK_USER_EXTENDED("/service/um/link/user/extended",HttpMethod.POST,JsonHeaders.JSON_CONTENT_TYPE,LinkUserExtendedResponse.class),
    UM_LINK_USER_EXTENDED_VERIFY_EOTP_AND_UPDATE_MOBILE("/service/um/verifyEOTPAndUpdateMobile",HttpMethod.POST,"application/x-www-form-urlencoded", LinkUserVerifyEOTPUpdateMobile.class),
    /**
     * Maps to AccessToken, the same response class as GET_SIGNUP_TOKEN, although this call posts
     * JSON where that one posts a form.
     */
    UM_LINK_USER_EXTENDED_VERIFY_MOBILE_AND_SIGN_IN("/service/um/verifyMobileAndSignIn",HttpMethod.POST,JsonHeaders.JSON_CONTENT_TYPE,AccessToken.class),

    //#PREPAID
    PREPAID_IS_PREPAID_TOKEN_VALID("/service/v2/token/validate", HttpMethod.GET, null, null),
    PREPAID_GET_PREPAID_BILL("/service/v2/prepayment/load", HttpMethod.POST, "application/x-www-form-urlencoded", CitrusPrepaidBill.class),
    PREPAID_GET_BALANCE("/service/v2/mycard/balance", HttpMethod.POST, "application/x-www-form-urlencoded", Amount.class),
    /**
     * A GET with no content type to the prepayment balance path, mapped to Amount like
     * PREPAID_GET_BALANCE, which posts a form to a different path.
     */
    PREPAID_ACTIVATE_PREPAID_USER("/service/v2/prepayment/balance", HttpMethod.GET, null, Amount.class),
    PREPAID_NEW_PREPAID_PAY("/service/v2/prepayment/prepaid_pay", HttpMethod.POST, JsonHeaders.JSON_CONTENT_TYPE, PaymentResponse.class),
    PREPAID_SEND_MONEY_BY_EMAIL("/service/v2/prepayment/transfer", HttpMethod.POST, "application/x-www-form-urlencoded", PaymentResponse.class),
    PREPAID_SEND_MONEY_BY_MOBILE("/service/v2/prepayment/transfer/extended", HttpMethod.POST, "application/x-www-form-urlencoded", PaymentResponse.class),
    PREPAID_CASHOUT("/service/v2/prepayment/cashout", HttpMethod.POST, "application/x-www-form-urlencoded", PaymentResponse.class),
    /**
     * PREPAID_GET_CASHOUT_INFO and PREPAID_SAVE_CASHOUT_INFO share one path and differ by method:
     * the GET maps to CashoutInfo, while the PUT sends JSON and names no response class.
     */
    PREPAID_GET_CASHOUT_INFO("/service/v2/profile/me/prepaid", HttpMethod.GET, null, CashoutInfo.class),
    PREPAID_SAVE_CASHOUT_INFO("/service/v2/profile/me/prepaid", HttpMethod.PUT, JsonHeaders.JSON_CONTENT_TYPE, null),
    /**
     * The status=active query string is embedded in the path itself rather than added separately.
     */
    PREPAID_GET_ACTIVE_SUBSCRIPTION("/service/v2/subscription/get?status=active", HttpMethod.GET, null, null),
    /**
     * Same path, method, content type and response class as PREPAID_UPDATE_SUBSCRIPTION.
     */
    PREPAID_DEACTIVATE_SUBSCRIPTION("/service/v2/subscription/update", HttpMethod.PUT, "application/x-www-form-urlencoded", SubscriptionResponse.class),
    PREPAID_CREATE_SUBSCRIPTION("/service/v2/subscription/create", HttpMethod.POST, "application/x-www-form-urlencoded", SubscriptionResponse.class),
    PREPAID_UPDATE_SUBSCRIPTION("/service/v2/subscription/update", HttpMethod.PUT, "application/x-www-form-urlencoded", SubscriptionResponse.class),

    //   BLAZE CARD
    BLAZECARD_PAYMENT("/cards-gateway/rest/cardspg/mpi/bk", HttpMethod.POST, JsonHeaders.JSON_CONTENT_TYPE,BCResponse.class),
    BLAZECARD_CANCEL_TRANSACTION("/cards-gateway/rest/cardspg/cancelOngoingTransaction", HttpMethod.POST, JsonHeaders.JSON_CONTENT_TYPE,BCCancelResponse.class),
    BLAZECARD_TOKENIZED_PAYMENT("/cards-gateway/rest/cardspg/mpi/bk/cardtoken", HttpMethod.POST, JsonHeaders.JSON_CONTENT_TYPE, BCResponse.class),
    /**
     * New endpoints go before this semicolon, which ends the constant list.
     */
    ;

    /**
     * All four values are final and set once per constant by the constructor. clazz is a raw
     * Class, so callers get no compile-time response type.
     */
    private final String relativeUrl;
    private final HttpMethod httpMethod;
    private final String bodyContentType;
    private final Class clazz;

    ApiEndpoint(String relativeUrl, HttpMethod httpMethod, String bodyContentType, Class clazz) {
        this.relativeUrl = relativeUrl;
        this.httpMethod = httpMethod;
        this.bodyContentType = bodyContentType;
        this.clazz = clazz;
    }

    /**
     * Returned unformatted: any %s placeholder is still present, and for GET_BILL the result is
     * empty.
     */
    public String getPath() {
        return relativeUrl;
    }

    public HttpMethod getMethod() {
        return httpMethod;
    }

    /**
     * Null for every GET and DELETE entry, and for no other.
     */
    public String getBodyContentType() {
        return bodyContentType;
    }

    /**
     * May be null; see the constants that pass null as their last argument.
     */
    public Class getResponseClass() {
        return clazz;
    }
}
