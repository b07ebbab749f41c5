/*
 * Holds Answer, the callback the other tests use to wait on CitrusClient calls. It also holds a
 * runnable example that starts a PaymentServer, registers a merchant, initialises the client
 * against the server, signs up, signs in and prints the balance. Each call answers on the main
 * looper, so each await must finish before the next line reads its value.
 */
package com.belretia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.CitrusResponse;
import com.belretia.stub.PaymentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK as a host app uses it, against the payments stand-in: sign a new user up (which signs
 * in) and print the wallet balance. Run: mvn -B -ntp test -Dtest=SdkExample
 * -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    /** Keeps the one answer of a call; await idles the main looper, where answers arrive. */
    static class Answer<T> implements Callback<T> {
        /**
         * success sets value and error sets error, and both set done.
         */
        T value;
        CitrusError error;
        boolean done;

        @Override public void success(T value) { this.value = value; done = true; }
        @Override public void error(CitrusError error) { this.error = error; done = true; }

        Answer<T> await() throws InterruptedException {
            // Work posted to the main looper runs only when the looper is idled here. The loop
            // idles it every 5 ms until an answer arrives or 20 seconds pass, and a timeout
            // returns with done still false.
            for (long end = System.currentTimeMillis() + 20000; !done && System.currentTimeMillis() < end; Thread.sleep(5)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    @Test
    public void run() throws Exception {
        PaymentServer server = new PaymentServer(0).start();
        // The merchant id shop registered here is the one passed to initialize below.
        server.addMerchant("shop", "Corner Shop");
        try {
            CitrusClient client = CitrusClient.getInstance(RuntimeEnvironment.getApplication());
            // Two id and secret pairs, the merchant id, and an Environment pointing at this
            // server's URL.
            client.initialize("signup-id", "signup-secret", "signin-id", "signin-secret", "shop", new Environment(server.getUrl()));

            Answer<CitrusResponse> signedUp = new Answer<>();
            client.signUp("asha@example.in", "9876543210", "s3cret!", "India", "Asha", "Rao", true, true, signedUp);
            System.out.println("Sign-up: " + signedUp.await().value.getMessage());

            Answer<CitrusResponse> signedIn = new Answer<>();
            // Sign-up already signed the user in. This explicit sign-in uses the same email and
            // password.
            client.signInWithPassword("asha@example.in", "s3cret!", signedIn);
            System.out.println("Sign-in: " + signedIn.await().value.getMessage());

            Answer<Amount> balance = new Answer<>();
            client.getBalance(balance);
            Amount amount = balance.await().value;
            System.out.println("Balance: " + amount.getValue() + " " + amount.getCurrency());
            // destroy runs before the server stops, and the finally block stops the server even
            // when a call throws.
            client.destroy();
        } finally {
            server.stop();
        }
    }
}
