package com.belretia.sdk.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belretia.sdk.Callback;
import com.belretia.sdk.CitrusClient;
import com.belretia.sdk.Environment;
import com.belretia.sdk.client.*;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.CitrusResponse;
import com.belretia.stub.PaymentServer;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * The payments stand-in, one per test run, and a CitrusClient freshly set up against it as a host
 * app does. The SDK answers on the main looper, so waits idle it.
 */
public final class StandIn {

    /**
     * One server per JVM, started on first use and shared by all tests; nothing here stops it.
     */
    private static PaymentServer server;

    public static PaymentServer server() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port; getUrl gives the address actually used.
            server = new PaymentServer(0).start();
            server.addMerchant("shop", "Corner Shop");
        }
        return server;
    }

    public static CitrusClient client() throws Exception {
        return client("shop");
    }

    /** A CitrusClient for the merchant with this vanity. */
    public static CitrusClient client(String vanity) throws Exception {
        // Other tests may have left the SDK's singletons pointed at another server.
        for (Class<?> type : new Class<?>[]{CitrusClient.class, TokenStore.class, PgClient.class, CitrusBasePgClient.class,
                WalletPgClient.class, UserService.class, BinServiceClient.class, BillingClient.class,
                DynamicPricingPgClient.class, PrepaidClient.class, BlazeCardClient.class}) {
            // Each listed class must declare a static field named "instance", or
            // NoSuchFieldException is thrown. Clearing it makes the next getInstance build a new
            // object.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        CitrusClient client = CitrusClient.getInstance(RuntimeEnvironment.getApplication());
        // Must follow the reset, so the new singletons take this server's URL and the given
        // vanity.
        client.initialize("up", "up-secret", "in", "in-secret", vanity, new Environment(server().getUrl()));
        return client;
    }

    /** Registers the user with the stand-in and signs in as that user. */
    public static void signIn(CitrusClient client, String email, String mobile) throws Exception {
        // The password is derived from the mobile, e.g. "pw-9820000001", so signIn needs nothing
        // else.
        server().addUser(email, mobile, "pw-" + mobile);
        // A one-element array lets the anonymous callback hand back either the result or the
        // error.
        final Object[] answer = new Object[1];
        client.signInWithPassword(email, "pw-" + mobile, new Callback<CitrusResponse>() {
            @Override public void success(CitrusResponse result) { answer[0] = result; }
            @Override public void error(CitrusError error) { answer[0] = error; }
        });
        idleUntil(() -> answer[0] != null);
        assertTrue(String.valueOf(answer[0]), !(answer[0] instanceof CitrusError));
    }

    public static void idleUntil(Callable<Boolean> done) throws Exception {
        // Polls every 5 ms for up to 20 seconds, idling the main looper each round; the check
        // after the loop fails with a message on timeout.
        for (long end = System.currentTimeMillis() + 20000; !done.call() && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer in time", done.call());
    }
}
