/*
 * Exercises the SDK's client-layer rules under Robolectric against the PaymentServer that StandIn
 * owns: how PrepaidClient.sendMoney validates and moves money, how PgClient checks credentials
 * before saving a card, and how TokenStore chooses between returning a stored token and asking for
 * a refresh. Each test registers users on the server and parses the server's issued token into an
 * AccessToken. It then makes client calls whose answers land in a Result callback, which await
 * reads by idling the main looper. setUp must call StandIn.client() before any getInstance here,
 * because that call resets the SDK singletons and initializes them against this server.
 */
package com.belretia.sdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.belretia.sdk.CitrusUser;
import com.belretia.sdk.Environment;
import com.belretia.sdk.SaveCardResponse;
import com.belretia.sdk.TokenCallback;
import com.belretia.sdk.PaymentConstants.TokenType;
import com.belretia.sdk.classes.AccessToken;
import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.classes.CitrusPrepaidBill;
import com.belretia.sdk.payment.CardOption;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.PaymentResponse;
import com.belretia.sdk.ui.StandIn;
import com.belretia.stub.PaymentServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClientRulesTest {

    private PaymentServer server;
    private Context context;
    private Environment environment;

    /**
     * Records whichever TokenCallback method fires: a success value, an error, or a refresh token
     * from onTokenReceived. Every path sets done, and await waits for nothing else, so a test must
     * read the field for the path it expects. The cast in success is unchecked, so a wrong T only
     * shows up where the value is used.
     */
    static class Result<T> implements TokenCallback<T> {
        T value;
        CitrusError error;
        String refreshToken;
        boolean done;

        @Override public void success(Object value) { this.value = (T) value; done = true; }
        @Override public void error(CitrusError error) { this.error = error; done = true; }
        @Override public void onTokenReceived(String token) { refreshToken = token; done = true; }

        /**
         * Idles the main looper until a callback has fired, and fails after StandIn.idleUntil's 20
         * second limit. The tests read validation errors and TokenStore answers without await,
         * because those callbacks have already fired when the call returns.
         */
        Result<T> await() throws Exception {
            StandIn.idleUntil(() -> done);
            return this;
        }
    }

    /** The clients set up for the stand-in as a host app's CitrusClient.initialize sets them up. */
    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        StandIn.client();
        context = RuntimeEnvironment.getApplication();
        // Built from the same server URL, so every client made with getInstance(context,
        // environment) sends its requests to that server.
        environment = new Environment(server.getUrl());
    }

    /**
     * The server is shared by every test in the run, so each test registers users with their own
     * email and mobile.
     */
    private AccessToken newUser(String email, String mobile) {
        server.addUser(email, mobile, "secret");
        return new Gson().fromJson(server.issueToken(email), AccessToken.class);
    }

    /**
     * Asks PrepaidClient for the token's wallet balance and waits for it; the result is null if
     * the call reported an error instead.
     */
    private Amount balance(AccessToken token) throws Exception {
        Result<Amount> result = new Result<>();
        PrepaidClient.getInstance(context, environment).getBalance(token, result);
        return result.await().value;
    }

    @Test
    public void sendMoneyChecksAmountThenReceiverThenMobileAndPrefersTheEmail() throws Exception {
        AccessToken sender = newUser("asha@x.in", "9800000001");
        AccessToken byMobile = newUser("ravi@x.in", "9800000002");
        AccessToken byEmail = newUser("mira@x.in", "9800000003");
        PrepaidClient client = PrepaidClient.getInstance(context, environment);

        // With both amount and receiver missing, the amount message is the one reported, so the
        // amount is checked first.
        Result<PaymentResponse> neither = new Result<>();
        client.sendMoney(sender, null, null, "hi", neither);
        assertEquals("Please enter the amount to be sent.", neither.error.getMessage());
        // An empty email with a null mobile counts as no receiver at all.
        Result<PaymentResponse> noReceiver = new Result<>();
        client.sendMoney(sender, new Amount("5"), new CitrusUser("", null), "hi", noReceiver);
        assertEquals("Please enter email id or the mobile number of your friend to send the money", noReceiver.error.getMessage());
        // With an amount and a mobile present, a five-digit mobile fails the mobile check.
        Result<PaymentResponse> badMobile = new Result<>();
        client.sendMoney(sender, new Amount("5"), new CitrusUser(null, "12345"), "hi", badMobile);
        assertEquals("Invalid Mobile Number", badMobile.error.getMessage());

        // Loads 50 the way a wallet user does: a load bill, paid by card at the gateway.
        Result<CitrusPrepaidBill> bill = new Result<>();
        // The bill is turned into a JSON tree so that a card can be attached to it as paymentToken
        // before it is submitted at the gateway.
        client.getPrepaidBill(sender, new Amount("50"), server.getUrl() + "/done", bill);
        JsonObject payment = new Gson().toJsonTree(bill.await().value).getAsJsonObject();
        // The card number, CVV and expiry go under paymentToken.paymentMode, which is the shape
        // submitPaymentRequest is given here.
        payment.add("paymentToken", JsonParser.parseString(
                "{\"paymentMode\":{\"number\":\"4111111111111111\",\"cvv\":\"123\",\"expiry\":\"12/2099\"}}"));
        Result<String> paid = new Result<>();
        CitrusBasePgClient.getInstance(context, environment).submitPaymentRequest(payment.toString(), paid);
        // No error here means the 50 reached the sender's wallet; the final balance check confirms
        // it.
        assertNull(paid.await().error);
        Result<PaymentResponse> sent = new Result<>();
        // Both an email and a mobile are given, and the mobile belongs to ravi, written with +91
        // and spaces. The balances below show the money went by email to mira: mira has 20, ravi
        // has 0, and the sender keeps 50 − 20 = 30.
        client.sendMoney(sender, new Amount("20"), new CitrusUser("mira@x.in", "+91 98000 00002"), "hi", sent);
        assertNotNull(sent.await().value);
        assertEquals(20.0, balance(byEmail).getValueAsDouble(), 0.001);
        assertEquals(0.0, balance(byMobile).getValueAsDouble(), 0.001);
        assertEquals(30.0, balance(sender).getValueAsDouble(), 0.001);
    }

    @Test
    public void pgClientSavesOnlyWithConfiguredCredentials() throws Exception {
        AccessToken user = newUser("kiran@x.in", "9800000021");
        CardOption card = new CardOption(CardOption.CREDIT_CARD, "Asha Rao", "5555555555554444", "11/2099", "MASTERCARD");
        // Four credentials are set and the vanity is blank, so savePaymentOption throws
        // IllegalArgumentException at once instead of reporting through the callback.
        TokenStore.getInstance(context).setCredentials("up", "ups", "in", "ins", "");
        PgClient client = PgClient.getInstance(context, environment);
        try {
            client.savePaymentOption(user, card, new Result<SaveCardResponse>());
            fail("saved without a vanity");
        } catch (IllegalArgumentException e) {
            assertEquals("Please make sure SignIn Id, SignIn Secret, SignUp Id, SignUp Secret & Vanity are not blank", e.getMessage());
        }

        // With a vanity the same call goes through, and the saved response serializes to a single
        // token field made of word characters.
        TokenStore.getInstance(context).setCredentials("up", "ups", "in", "ins", "shop");
        Result<SaveCardResponse> saved = new Result<>();
        client.savePaymentOption(user, card, saved);
        assertTrue(new Gson().toJson(saved.await().value).matches("\\{\"token\":\"\\w+\"}"));
    }

    @Test
    public void tokenStoreRefreshesExpiredOrPayTokenlessTokens() throws Exception {
        TokenStore store = TokenStore.getInstance(context);
        AccessToken live = newUser("lata@x.in", "9800000031");
        // A freshly issued sign-in token is handed back unchanged, and synchronously, since fresh
        // is read without await.
        store.saveToken(TokenType.SIGNIN_TOKEN, live);
        Result<AccessToken> fresh = new Result<>();
        store.getToken(true, TokenType.SIGNIN_TOKEN, fresh);
        assertEquals(live.getHeaderAccessToken(), fresh.value.getHeaderAccessToken());

        Gson gson = new Gson();
        // This test treats expiry 1000 as long past. Because the token has a refresh_token, the
        // store passes r1 to onTokenReceived instead of success.
        store.saveToken(TokenType.SIGNIN_TOKEN, gson.fromJson("{\"access_token\":\"a\",\"refresh_token\":\"r1\",\"expiry\":1000}", AccessToken.class));
        Result<AccessToken> expired = new Result<>();
        store.getToken(false, TokenType.SIGNIN_TOKEN, expired);
        assertEquals("r1", expired.refreshToken);
        // The same expired token without a refresh_token has nothing to refresh with, so it comes
        // back through success with the Bearer prefix on its header.
        store.saveToken(TokenType.SIGNIN_TOKEN, gson.fromJson("{\"access_token\":\"a\",\"expiry\":1000}", AccessToken.class));
        Result<AccessToken> unrefreshable = new Result<>();
        store.getToken(false, TokenType.SIGNIN_TOKEN, unrefreshable);
        assertEquals("Bearer a", unrefreshable.value.getHeaderAccessToken());

        // This prepaid token has expires_in but no expiry. Asked for with true, the store passes
        // r2 to onTokenReceived; asked for with false, it returns the token itself.
        store.saveToken(TokenType.PREPAID_TOKEN, gson.fromJson("{\"access_token\":\"p\",\"refresh_token\":\"r2\",\"expires_in\":600}", AccessToken.class));
        Result<AccessToken> asPrepaid = new Result<>();
        store.getToken(true, TokenType.PREPAID_TOKEN, asPrepaid);
        assertEquals("r2", asPrepaid.refreshToken);
        Result<AccessToken> asPlain = new Result<>();
        store.getToken(false, TokenType.PREPAID_TOKEN, asPlain);
        assertNotNull(asPlain.value);
        // Once IS_TOKEN_REFRESHED is set true in the UserStorage preferences, the same request
        // with true returns the token instead of refreshing it again.
        context.getSharedPreferences("UserStorage", Context.MODE_PRIVATE).edit().putBoolean("IS_TOKEN_REFRESHED", true).commit();
        Result<AccessToken> refreshedOnce = new Result<>();
        store.getToken(true, TokenType.PREPAID_TOKEN, refreshedOnce);
        assertNotNull(refreshedOnce.value);
    }
}
