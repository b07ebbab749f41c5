/*
 * Drives LoginFlowActivity through its widgets, as a user would: it types into fields, clicks
 * buttons, and waits for the fragment to change or the activity to finish. setUp resets the SDK to
 * merchant shop before building the activity, so the activity's requests reach the server that
 * StandIn owns.
 */
package com.belretia.sdk.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.belretia.sdk.ui.R;
import com.belretia.sdk.ui.StandIn;
import com.belretia.sdk.ui.fragments.RegisterSignInRegistration;
import com.belretia.sdk.ui.widgets.CustomTextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The login flow as its user goes through it, against the payments stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowActivityTest {

    private LoginFlowActivity activity;

    @Before
    public void setUp() throws Exception {
        StandIn.client();
        // setup() runs the activity through to resumed, so its views exist and can be found by id.
        activity = Robolectric.buildActivity(LoginFlowActivity.class).setup().get();
    }

    /** Types the text key by key at the end of the field, as its user does. */
    private void type(int id, String text) {
        EditText field = (EditText) activity.findViewById(id);
        // Appends one character at a time, so the field's text watchers see each key as it would
        // be typed.
        for (char key : text.toCharArray()) {
            field.append(String.valueOf(key));
        }
    }

    @Test
    public void knownUserMovesOnToSignInAndSignsIn() throws Exception {
        StandIn.server().addUser("flow@x.in", "9830000001", "s3cret");
        type(R.id.phone_no_et, "9830000001");
        type(R.id.email_address_et, "flow@x.in");
        activity.findViewById(R.id.button_get_started).performClick();
        // For a known user the content is replaced by RegisterSignInRegistration, and the activity
        // keeps the email it looked up.
        StandIn.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(android.R.id.content)
                instanceof RegisterSignInRegistration);
        assertEquals("flow@x.in", activity.getLinkUserExtendedResponse().getLinkUserEmail());

        type(R.id.sign_in_password_et, "s3cret");
        activity.findViewById(R.id.button_sign_in).performClick();
        // With the right password, the activity finishes with RESULT_OK.
        StandIn.idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void blankPhoneIsReportedAsEmpty() {
        // The phone is left empty: the error appears on the phone layout and nothing is pushed
        // onto the back stack.
        type(R.id.email_address_et, "user@example.com");
        activity.findViewById(R.id.button_get_started).performClick();
        CustomTextInputLayout phoneLayout = (CustomTextInputLayout) activity.findViewById(R.id.phone_textInput);
        assertEquals(activity.getString(R.string.err_phone_empty), String.valueOf(phoneLayout.getError()));
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}
