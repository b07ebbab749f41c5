/*
 * Talks to the base payment gateway for two jobs: submitting a payment payload and reading bank
 * health. submitPaymentRequest sends a JSON body and checks the raw string reply for a denial
 * page. checkPgHealth asks about one netbanking bank, and fetchAllBanksHealth fills the shared
 * AllBanksHealth store for all banks at once. Both health calls use one builder that puts the
 * merchant key in the URL and the bank code in the parameters.
 */
package com.belretia.sdk.client;

import android.content.Context;

import com.belretia.sdk.Callback;
import com.belretia.sdk.Environment;
import com.belretia.sdk.classes.AllBanksHealth;
import com.belretia.sdk.classes.PGHealth;
import com.belretia.sdk.classes.PGHealthResponse;
import com.belretia.sdk.payment.NetbankingOption;
import com.belretia.sdk.payment.PaymentOption;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.CitrusResponse;
import com.belretia.sdk.wallet.http.ApiRequest;
import com.belretia.sdk.wallet.http.BodyType;
import com.belretia.sdk.wallet.http.RequestBody;
import com.belretia.sdk.wallet.http.RequestExecutor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class CitrusBasePgClient extends BaseClient {

    private static volatile CitrusBasePgClient instance = null;
    final RequestExecutor requestExecutor = RequestExecutor.getInstance(context);

    private CitrusBasePgClient(Context context, Environment environment) {
        super(context, environment);
    }

    private ApiRequest buildMakePaymentRequest(String payload) {
        RequestBody body = new RequestBody(BodyType.JSON, payload);
        return new ApiRequest.Builder(ApiEndpoint.CITRUSBASE_NEW_MAKE_PAYMENT)
                .setBody(body)
                .build();
    }

    private ApiRequest buildPgHealthRequest(String merchantKey, String bankCode) {
        Map<String, String> params = new HashMap<String, String>(1);
        params.put("bankCode", bankCode);

        return new ApiRequest.Builder(ApiEndpoint.CITRUSBASE_GET_PG_HEALTH)
                .setParams(params)
                .setUrlArgs(merchantKey)
                .build();
    }

    public static CitrusBasePgClient getInstance(Context context, Environment environment) {
        if (instance == null) {
            // The lock taken here is PgClient.class, the same object PgClient.getInstance locks
            // on. So creating either client waits for the other.
            synchronized (PgClient.class) {
                if (instance == null) {
                    instance = new CitrusBasePgClient(context, environment);
                }
            }
        }
        return instance;
    }

    public synchronized void checkPgHealth(PaymentOption paymentOption, final Callback<PGHealthResponse> callback) {
        // Only netbanking options are checked remotely. Any other option, including null
        // (instanceof is false for null), gets an immediate GOOD response and no request is sent.
        if (!(paymentOption instanceof NetbankingOption)) {
            deliverSuccess(callback, new PGHealthResponse(PGHealth.GOOD, "All Good"));
        }
        else {
            NetbankingOption netbankingOption = (NetbankingOption) paymentOption;
            ApiRequest request = buildPgHealthRequest(super.getMerchantKey(), netbankingOption.getBankCID());
            requestExecutor.executeObjectApi(this, request, callback);
        }
    }

    public void submitPaymentRequest(String payload, final Callback<String> callback) {
        ApiRequest request = buildMakePaymentRequest(payload);
        requestExecutor.executeStringApi(this, request, new Callback() {
            public void handleResponse(String response) {
                try {
                    // A reply that contains the denial text is treated as an error page. The text
                    // after the transDetails element is split off and cut at the first closing
                    // div. Example: '<div class="transDetails">', a newline, a tab, 'Card
                    // declined', a newline and '</div>' gives a split[1] that starts with the tab.
                    // Removing newlines and tabs then leaves 'Card declined'.
                    if (response.contains("Access is denied")) {
                        String[] split = response.split("class=\\\"transDetails\\\">(.*)\\s");
                        String errorMessage;
                        // Any other split count falls back to the generic message, for example no
                        // transDetails match or more than one. A reply with no closing div also
                        // gets the generic message.
                        if (split != null && split.length == 2) {
                            int endIndex = split[1].indexOf("</div>");
                            if (endIndex != -1) {
                                errorMessage=split[1].substring(0, endIndex).replaceAll("\n", "").replaceAll("\t", "");
                            }
                            else
                            {
                                errorMessage="Some Error Occurred";
                            }

                        } else {
                            errorMessage = "Some Error Occurred";
                        }
                        deliverError(callback, new CitrusError(errorMessage, CitrusResponse.Status.FAILED));
                    } else {
                        deliverSuccess(callback, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deliverError(callback, new CitrusError(e.getMessage(), CitrusResponse.Status.FAILED));
                }
            }

            @Override
            public void error(CitrusError error) {
                deliverError(callback, error);
            }

            @Override
            public void success(Object o) {
                handleResponse((String) o);
            }
        });
    }

    @Override
    public String getServiceUrl() {
        return environment.getBaseCitrusUrl();
    }

    public void resetInstance() {
        instance = null;
    }

    public void fetchAllBanksHealth() {
        // The literal ALLBANKS bank code asks for every bank in one reply. Results go to the
        // AllBanksHealth store rather than to a caller, so no callback is taken.
        ApiRequest request = buildPgHealthRequest(super.getMerchantKey(), "ALLBANKS");
        requestExecutor.executeJsonApi(this, request, new Callback() {

            public void handleJson(JSONObject jsonResponse) {
                // Each key is a bank code and its string value is mapped through
                // PGHealth.getPGHealth. An empty reply (null) brings no health.
                if (jsonResponse == null) {
                    return;
                }
                Iterator<String> iterator = jsonResponse.keys();
                while (iterator.hasNext()) {
                    AllBanksHealth allBanksHealth = AllBanksHealth.getInstance();
                    String bankCode = iterator.next();
                    allBanksHealth.addHealthForBank(bankCode, PGHealth.getPGHealth(jsonResponse.optString(bankCode)));
                }
            }

            // Errors are dropped, so a failed fetch leaves the store holding whatever health it
            // already had.
            @Override
            public void error(CitrusError error) {

            }

            @Override
            public void success(Object o) {
                handleJson((JSONObject) o);
            }
        });
    }

    @Override
    public String toString() {
        return "CitrusBasePgClient";
    }
}
