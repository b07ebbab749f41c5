/*
 * Parses a wallet charge reply into a response object and writes it back out as an
 * ampersand-joined key=value string. fromJson reads the redirect URL, response code and status
 * from the top level. It reads amount, signature, user, gateway ids and custom parameters from the
 * nested txnMsg object, and the wallet payment parts from the top-level paymentDetailsLst array.
 * toQueryString writes these fields in a fixed order and maps the status to fixed text and codes.
 * The fields are set only by the constructor and have no setters.
 */
package com.belretia.sdk.model;

import android.text.TextUtils;

import com.belretia.sdk.CitrusUser;
import com.belretia.sdk.TransactionResponse.TransactionStatus;
import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.payment.CitrusCash;
import com.belretia.sdk.payment.MVCOption;
import com.belretia.sdk.payment.PaymentOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletChargeResponse {
    private String redirectUrl;

    /**
     * Stores each argument as given, including the list and map references.
     */
    public WalletChargeResponse(String redirectUrl, String responseCode, TransactionStatus status,
                                String description, String merchantTransactionId, CitrusUser user,
                                String signature, Amount amount, List<PaymentOption> paymentOptions,String authIdCode,String issuerRefNo,String pgTxnId,Map<String, String> customParams) {
        this.redirectUrl = redirectUrl;
        this.responseCode = responseCode;
        this.status = status;
        this.description = description;
        this.merchantTransactionId = merchantTransactionId;
        this.user = user;
        this.signature = signature;
        this.amount = amount;
        this.paymentOptions = paymentOptions;
        this.authIdCode = authIdCode;
        this.issuerRefNo = issuerRefNo;
        this.pgTxnId = pgTxnId;
        this.customParams = customParams;
    }

    /**
     * Parses a wallet charge response.
     *
     * @return {@link WalletChargeResponse}, or null for empty or invalid JSON
     */
    public static WalletChargeResponse fromJson(String jsonString) {
        WalletChargeResponse walletChargeResponse = null;

        // A null or empty string skips parsing, so null is returned.
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                final JSONObject jsonObject = new JSONObject(jsonString);
                final String redirectUrl = jsonObject.optString("redirectUrl");
                final String responseCode = jsonObject.optString("responseCode");
                final TransactionStatus transactionStatus = TransactionStatus.getTransactionStatus(jsonObject.optString("txnStatus"));

                // The response must contain a txnMsg object. Otherwise getJSONObject throws, and
                // the JSONException handler leaves the result null.
                final JSONObject jsonObjectTxnMsg = jsonObject.getJSONObject("txnMsg");
                final String description = jsonObjectTxnMsg.optString("description");
                final String merchantTransactionId = jsonObjectTxnMsg.optString("merchantTransactionId");
                final String amountString = jsonObjectTxnMsg.optString("amount");
                final String currencyString = jsonObjectTxnMsg.optString("currency");
                // Amount and currency are both read as strings; optString gives an empty string
                // for a missing key, and that is passed to Amount unchanged.
                final Amount amount = new Amount(amountString, currencyString);
                final String signature = jsonObjectTxnMsg.optString("signature");
                // User details are taken from inside txnMsg, not from the top level as in
                // WalletBalanceResponse.
                final CitrusUser user = CitrusUser.fromJSONObject(jsonObjectTxnMsg.optJSONObject("userDetails"), false);

                List<PaymentOption> paymentOptions = null;
                // paymentDetailsLst is read from the top-level object, not from txnMsg.
                final JSONArray paymentDetailsLst = jsonObject.optJSONArray("paymentDetailsLst");
                if (paymentDetailsLst != null) {
                    for (int i = 0; i < paymentDetailsLst.length(); i++) {
                        final JSONObject paymentDetailsObject = paymentDetailsLst.optJSONObject(i);
                        final String paymentMode = paymentDetailsObject.optString("paymentMode");
                        final String amountValue = paymentDetailsObject.optString("amount");
                        final String currency = paymentDetailsObject.optString("currency");

                        PaymentOption paymentOption = null;
                        // Only two payment modes, compared case-insensitively against the
                        // constants, become options: CitrusCash for the prepaid card mode and
                        // MVCOption for the MVC mode. Any other mode is dropped.
                        if (CitrusCash.PREPAID_CARD.equalsIgnoreCase(paymentMode)) {
                            final Amount paymentDetailAmount = new Amount(amountValue, currency);
                            paymentOption = new CitrusCash(paymentDetailAmount);
                        } else if (MVCOption.MVC.equalsIgnoreCase(paymentMode)) {
                            final Amount paymentDetailAmount = new Amount(amountValue, currency);
                            paymentOption = new MVCOption(paymentDetailAmount, null);
                        }

                        if (paymentOption != null) {
                            // Unlike WalletBalanceResponse, the list is created only when an
                            // option is kept, so it stays null when no entry matches.
                            if (paymentOptions == null) {
                                paymentOptions = new ArrayList<>();
                            }

                            paymentOptions.add(paymentOption);
                        }
                    }
                }

                // Each custom parameter entry takes its value from paramValue and its key from
                // parameterTemplate.templateName.
                final JSONArray jsonArray = jsonObjectTxnMsg.optJSONArray("transactionCustomParameter");
                Map<String, String> customParams = null;
                if (jsonArray != null) {
                    for (int k = 0; k < jsonArray.length(); k++) {
                        final JSONObject customParamObject = jsonArray.optJSONObject(k);

                        if (customParamObject != null) {
                            // A missing paramValue becomes an empty string, so a named parameter
                            // without a value maps to "".
                            final String value = customParamObject.optString("paramValue", "");

                            String key = null;

                            final JSONObject parameterTemplateObject = customParamObject.optJSONObject("parameterTemplate");
                            // A missing templateName gives a null key, and that entry is not
                            // stored.
                            key = parameterTemplateObject.optString("templateName", null);

                            // The map is created for the first object entry even if its key turns
                            // out null, so it can end up empty rather than null.
                            if (customParams == null) {
                                customParams = new HashMap<>();
                            }

                            // If two entries share a template name, the later value replaces the
                            // earlier one.
                            if (key != null) {
                                customParams.put(key, value);
                            }
                        }
                    }
                }

                // These gateway ids become empty strings when absent and then appear as empty
                // values in toQueryString.
                final String authIdCode = jsonObjectTxnMsg.optString("authIdCode");
                final String issuerRefNo = jsonObjectTxnMsg.optString("issuerRefNo");
                final String pgTxnId = jsonObjectTxnMsg.optString("pgTxnId");


                walletChargeResponse = new WalletChargeResponse(redirectUrl, responseCode, transactionStatus, description, merchantTransactionId, user, signature, amount, paymentOptions, authIdCode, issuerRefNo, pgTxnId,customParams);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        return walletChargeResponse;
    }

    /**
     * Like redirectUrl, these are assigned once in the constructor. The ones without getters are
     * read only by toQueryString.
     */
    private String responseCode;
    private TransactionStatus status;
    private String description;
    private String merchantTransactionId;
    private CitrusUser user;
    private String signature;
    private Amount amount;
    private List<PaymentOption> paymentOptions;
    private String authIdCode;
    private String issuerRefNo;
    private String pgTxnId;
    private Map<String, String> customParams;

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public TransactionStatus getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public String getMerchantTransactionId() {
        return merchantTransactionId;
    }

    /**
     * Values are appended as they are, with no URL encoding, and StringBuffer writes a null String
     * field as the text null.
     */
    public final String toQueryString() {
        final StringBuffer query = new StringBuffer();

        query.append("pgTxnNo=")
                .append(pgTxnId)
                .append("&issuerRefNo=")
                .append(issuerRefNo)
                .append("&authIdCode=")
                .append(authIdCode)
                .append("&TxId=")
                .append(getMerchantTransactionId());

        // The amount is formatted through Amount with the pattern #.00 and followed by its
        // currency. Both keys are left out when amount is null.
        if (amount != null) {
            query.append("&amount=")
                    .append(amount.getValueAsFormattedDouble("#.00"))
                    .append("&currency=")
                    .append(amount.getCurrency());
        }

        if (status != null) {
            String transaction = "";
            String message = "";
            String pgRespCode = "";
            // A status other than the three listed leaves TxStatus and pgRespCode empty, and the
            // message empty unless a description exists. For example, SUCCESSFUL with no
            // description gives TxStatus=SUCCESS, description and TxMsg both set to Transaction
            // Successful, and pgRespCode=0.
            switch (status) {
                case SUCCESSFUL:
                    transaction = "SUCCESS";
                    message = "Transaction Successful";
                    pgRespCode = "0";
                    break;
                case FAILED:
                    transaction = "FAIL";
                    message = "Transaction Failed";
                    pgRespCode = "1";
                    break;
                case CANCELLED:
                    transaction = "CANCELED";
                    message = "Transaction Cancelled By User";
                    pgRespCode = "3";
                    break;
            }

            // prefer the response's own description when present
            if (!TextUtils.isEmpty(description)) {
                message = description;
            }

            // The same message is written under both description and TxMsg.
            query.append("&TxStatus=")
                    .append(transaction)
                    .append("&description=")
                    .append(message)
                    .append("&TxMsg=")
                    .append(message)
                    .append("&pgRespCode=")
                    .append(pgRespCode);
        }

        // Signature and paymentMode=WALLET are written whatever the status is.
        query.append("&signature=")
                .append(signature)
                .append("&paymentMode=WALLET");

        // The custom parameters are nested inside this block, so they are written only when a user
        // is present.
        if (user != null) {
            query.append("&firstName=")
                    .append(user.getFirstName())
                    .append("&lastName=")
                    .append(user.getLastName())
                    .append("&email=")
                    .append(user.getEmailId())
                    .append("&mobileNo=")
                    .append(user.getMobileNo());

            CitrusUser.Address address = user.getAddress();
            if (address != null) {
                query.append("&addressStreet1=")
                        .append(address.getStreet1())
                        .append("&addressStreet2=")
                        .append(address.getStreet2())
                        .append("&mobileNo=")
                        .append(user.getMobileNo())
                        .append("&addressCity=")
                        .append(address.getCity())
                        .append("&addressCountry=")
                        .append(address.getCountry())
                        .append("&addressState=")
                        .append(address.getState())
                        .append("&addressZip=")
                        .append(address.getZip());
            }

            // custom params
            if (customParams != null) {
                final Set<String> keys = customParams.keySet();
                // HashMap iteration order is not defined, so the custom parameters may come out in
                // a different order than in the reply.
                for (String key : keys) {
                    query.append("&")
                            .append(key)
                            .append("=")
                            .append(customParams.get(key));
                }
            }
        }
        return query.toString();
    }
}
