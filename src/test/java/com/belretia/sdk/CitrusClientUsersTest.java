/*
 * Exercises CitrusClient's account flows end to end against a local PaymentServer: setup and
 * teardown, sign-up, password and one-time-password sign-in, linked users, profile and membership,
 * then how stored tokens are refreshed and checked. Each client call reports through an Answer,
 * and the test reads its value or error from await. The token tests edit the "UserStorage"
 * SharedPreferences directly to force expiry or to drop fields, then check what the client writes
 * back.
 */
package com.belretia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.belretia.sdk.SdkExample.Answer;
import com.belretia.sdk.classes.AccessToken;
import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.classes.CitrusUMResponse;
import com.belretia.sdk.classes.LinkUserExtendedResponse;
import com.belretia.sdk.classes.LinkUserPasswordType;
import com.belretia.sdk.classes.LinkUserSignInType;
import com.belretia.sdk.response.CitrusResponse;
import com.belretia.sdk.response.PaymentResponse;
import com.belretia.sdk.ui.StandIn;
import com.belretia.stub.PaymentServer;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Setup, accounts, linked users, profile and membership through CitrusClient against the payments stand-in, then the token rules. */
@RunWith(RobolectricTestRunner.class)
public class CitrusClientUsersTest {

    /**
     * setUp takes both from StandIn; a test that needs a different address calls reinitialize.
     */
    private PaymentServer server;
    private CitrusClient client;
    /**
     * The preferences file where the tests find the client's tokens after sign-up, under
     * SIGNIN_TOKEN and PREPAID_TOKEN.
     */
    private SharedPreferences store;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        client = StandIn.client();
        store = RuntimeEnvironment.getApplication().getSharedPreferences("UserStorage", Context.MODE_PRIVATE);
    }

    /** Releases the client's services and sets them up again for the server at url. */
    private void reinitialize(String url) {
        client.destroy();
        client.initialize("up", "up-secret", "in", "in-secret", "shop", new Environment(url));
    }

    /**
     * The password is "pw-" plus the mobile, so later steps can rebuild it to sign back in without
     * storing it.
     */
    private CitrusResponse signUp(String email, String mobile) throws Exception {
        Answer<CitrusResponse> answer = new Answer<>();
        client.signUp(email, mobile, "pw-" + mobile, "India", "Asha", "Rao", true, true, answer);
        return answer.await().value;
    }

    /**
     * Returns the whole Answer, not just its value, so a test can check the error when nobody is
     * signed in.
     */
    private Answer<Amount> balance() throws Exception {
        Answer<Amount> answer = new Answer<>();
        client.getBalance(answer);
        return answer.await();
    }

    private AccessToken validToken() throws Exception {
        Answer<AccessToken> answer = new Answer<>();
        client.getValidToken(answer);
        return answer.await().value;
    }

    /**
     * optString gives "" when access_token is absent, so comparing two tokens never throws.
     */
    private static String access(AccessToken token) {
        return token.getJSON().optString("access_token");
    }

    @Test
    public void setupReachesTheEnvironmentAndDestroyLetsANewOneIn() throws Exception {
        // Nothing is expected to answer on port 9 of the loopback address, so this sign-in has to
        // come back with an error.
        reinitialize("http://127.0.0.1:9");
        Answer<CitrusResponse> refused = new Answer<>();
        client.signInWithPassword("nobody@x.in", "pw", refused);
        assertNotNull(refused.await().error);

        reinitialize(server.getUrl());
        assertEquals("User Signed In Successfully.", signUp("p1@x.in", "9810000001").getMessage());
        client.expireSession();
        Answer<PaymentResponse> pay = new Answer<>();
        client.payWithCitrusCash(null, pay);
        assertEquals("User's cookie has expired. Please signin.", pay.await().error.getMessage());
    }

    @Test
    public void signUpSignsInAWrongPasswordIsRefusedAndLogoutSignsOut() throws Exception {
        assertEquals("User Signed In Successfully.", signUp("p2@x.in", "9810000002").getMessage());
        // A new account starts with a zero balance, given as the string "0.00".
        assertEquals("0.00", balance().value.getValue());

        Answer<CitrusResponse> wrong = new Answer<>();
        client.signInWithPassword("p2@x.in", "guess", wrong);
        assertEquals("Invalid username or password", wrong.await().error.getMessage());

        Answer<CitrusResponse> again = new Answer<>();
        // Signing up again with the same email and mobile is refused with an "already exists"
        // message, whatever the password.
        client.signUp("p2@x.in", "9810000002", "other", null, null, null, true, true, again);
        assertTrue(again.await().error.getMessage().contains("already exists"));

        Answer<CitrusResponse> out = new Answer<>();
        client.logout(out);
        assertEquals("User Logged Out Successfully.", out.await().value.getMessage());
        assertEquals("Have you Signed In? Token not found!!!", balance().error.getMessage());

        Answer<CitrusResponse> back = new Answer<>();
        client.loginWithPassword("p2@x.in", "pw-9810000002", back);
        // Signing in with the password that signUp derived has to succeed after logout.
        assertNull(back.await().error);
        Answer<Boolean> right = new Answer<>();
        client.verifyCredentials("p2@x.in", "pw-9810000002", right);
        Answer<Boolean> bad = new Answer<>();
        client.verifyCredentials("p2@x.in", "guess", bad);
        // verifyCredentials reports a wrong password as false in its value, not as an error.
        assertTrue(right.await().value);
        assertFalse(bad.await().value);

        // Form separators in a password reach the server as part of it.
        server.addUser("amp@x.in", "9810000009", "p&ss=word +1");
        // If the password were sent unencoded, '+' would read as a space and '&' or '=' would
        // split the value, so this sign-in succeeds only if the server receives the exact
        // password.
        Answer<CitrusResponse> separators = new Answer<>();
        client.signInWithPassword("amp@x.in", "p&ss=word +1", separators);
        assertNull(separators.await().error);
    }

    @Test
    public void aOneTimePasswordSignsInOnce() throws Exception {
        signUp("otp@x.in", "9810000003");
        Answer<CitrusResponse> sent = new Answer<>();
        client.requestOtp("9810000003", sent);
        assertEquals("One-time password sent to 9810000003", sent.await().value.getMessage());
        // Reads the issued code from the server's user routes.
        String otp = server.userRoutes.otpFor("9810000003");

        Answer<CitrusResponse> first = new Answer<>();
        client.signInWithOtp("otp@x.in", otp, first);
        assertEquals("User Signed In Successfully.", first.await().value.getMessage());
        Answer<CitrusResponse> second = new Answer<>();
        client.signInWithOtp("otp@x.in", otp, second);
        // A second sign-in with the same code fails, so a code is used up by its first successful
        // sign-in.
        assertEquals("Invalid one-time password", second.await().error.getMessage());
    }

    @Test
    public void aLinkedUserIsLookedUpAndSignsInWithTheGivenPasswordType() throws Exception {
        signUp("link@x.in", "9810000004");
        client.logout(new Answer<CitrusResponse>());
        Answer<LinkUserExtendedResponse> found = new Answer<>();
        client.linkUserExtended("link@x.in", "9810000004", found);
        LinkUserExtendedResponse user = found.await().value;
        // The user who has just signed up with a mobile and a password is reported as
        // SignInTypeMOtpOrPassword.
        assertEquals(LinkUserSignInType.SignInTypeMOtpOrPassword, user.getLinkUserSignInType());

        Answer<CitrusResponse> asOtp = new Answer<>();
        // The real password sent under the OTP type is refused, so the type chooses how the
        // credential is checked.
        client.linkUserExtendedSignIn(user, LinkUserPasswordType.OTP, "pw-9810000004", asOtp);
        assertEquals("Invalid one-time password", asOtp.await().error.getMessage());
        Answer<CitrusResponse> signedIn = new Answer<>();
        client.linkUserExtendedSignIn(user, LinkUserPasswordType.PASSWORD, "pw-9810000004", signedIn);
        assertEquals("User Signed In Successfully.", signedIn.await().value.getMessage());
        assertEquals("0.00", balance().value.getValue());
    }

    @Test
    public void profileUpdatesAreReadBackAndMembershipComesFromMemberInfo() throws Exception {
        signUp("prof@x.in", "9810000005");
        Answer<CitrusUMResponse> updated = new Answer<>();
        client.updateUserDetails("prof@x.in", "Meera", "Iyer", updated);
        assertNull(updated.await().error);
        Answer<CitrusUser> user = new Answer<>();
        client.fetchCitrusUser(user);
        assertEquals("Meera", user.await().value.getFirstName());
        // The mobile given at sign-up survives the name update.
        assertEquals("9810000005", user.value.getMobileNo());

        Answer<Boolean> member = new Answer<>();
        // Membership is found by mobile alone when email is null; an unknown email and mobile give
        // false instead of an error.
        client.isCitrusMember(null, "9810000005", member);
        Answer<Boolean> stranger = new Answer<>();
        client.isCitrusMember("who@x.in", "9999999999", stranger);
        assertTrue(member.await().value);
        assertFalse(stranger.await().value);
    }

    @Test
    public void anExpiredTokenIsRefreshedAndThePrepaidMerchantIsVerified() throws Exception {
        signUp("tok@x.in", "9810000006");
        AccessToken before = validToken();
        // Expiry is stored in seconds, as the later check against currentTimeMillis / 1000 shows;
        // a value of 1 lies far in the past.
        JSONObject saved = new JSONObject(store.getString("PREPAID_TOKEN", null));
        store.edit().putString("PREPAID_TOKEN", saved.put("expiry", 1).toString()).commit();

        AccessToken after = validToken();
        // A different access token shows that the client refreshed the token instead of reusing
        // the stored one.
        assertNotEquals(access(before), access(after));
        assertTrue(new JSONObject(store.getString("PREPAID_TOKEN", null)).getLong("expiry") > System.currentTimeMillis() / 1000);
        // A host app that turns the SDK's log on finds no token in it.
        Logger.addLogAdapter(new AndroidLogAdapter());
        try {
            assertEquals("0.00", balance().value.getValue());
        } finally {
            Logger.clearLogAdapters();
        }
        // Every log line captured by Robolectric's ShadowLog is checked for the sign-in access
        // token.
        String signInToken = new JSONObject(store.getString("SIGNIN_TOKEN", null)).getString("access_token");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(signInToken));
        }

        Answer<Boolean> verified = new Answer<>();
        client.verifyPrepaidMerchant(verified);
        assertTrue(verified.await().value);
    }

    @Test
    public void aPrepaidTokenWithoutPayTokenIsRefreshedOnceForPaymentsAndStillVerifies() throws Exception {
        signUp("pay@x.in", "9810000007");
        JSONObject saved = new JSONObject(store.getString("PREPAID_TOKEN", null));
        // Removing only the pay token keeps the rest of the prepaid token valid.
        saved.remove("Prepaid_Pay_Token");
        store.edit().putString("PREPAID_TOKEN", saved.toString()).commit();

        // The check is skipped without a pay token, yet the caller still gets its answer.
        Answer<Boolean> verified = new Answer<>();
        client.verifyPrepaidMerchant(verified);
        assertTrue(verified.await().value);

        Answer<AccessToken> ensured = new Answer<>();
        // ensureAccessToken has to return a prepaid token that has the pay token again and set
        // IS_TOKEN_REFRESHED in the store.
        client.ensureAccessToken(ensured);
        assertTrue(ensured.await().value.hasPrepaidPayToken());
        assertTrue(store.getBoolean("IS_TOKEN_REFRESHED", false));
    }

    @Test
    public void aRevokedRefreshTokenAndAMissingSignUpAreReported() throws Exception {
        Answer<AccessToken> none = new Answer<>();
        // Before any sign-up the store holds no token, so the error asks about sign-up.
        client.getAccessToken(none);
        assertEquals("Have you Signed Up? Token not found!!!", none.await().error.getMessage());

        signUp("ref@x.in", "9810000008");
        JSONObject saved = new JSONObject(store.getString("SIGNIN_TOKEN", null));
        // Expiring the sign-in token forces a refresh, and the replaced refresh token makes the
        // server refuse that refresh.
        store.edit().putString("SIGNIN_TOKEN", saved.put("expiry", 1).put("refresh_token", "gone").toString()).commit();
        Answer<AccessToken> refused = new Answer<>();
        client.retrieveAccessToken(refused);
        assertEquals("Invalid refresh token", refused.await().error.getMessage());
    }
}
