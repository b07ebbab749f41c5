package com.belretia.sdk.ui.activities;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.belretia.sdk.ui.R;
import com.belretia.sdk.ui.widgets.CustomTextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The login flow (P17) as its user goes through it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowActivityTest {

    @Test
    public void blankPhoneIsReportedAsEmpty() {
        LoginFlowActivity activity = Robolectric.buildActivity(LoginFlowActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.email_address_et)).setText("user@example.com");
        activity.findViewById(R.id.button_get_started).performClick();
        CustomTextInputLayout phoneLayout = (CustomTextInputLayout) activity.findViewById(R.id.phone_textInput);
        assertEquals(activity.getString(R.string.err_phone_empty), String.valueOf(phoneLayout.getError()));
    }
}
