package in.taltenia.familyapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import in.taltenia.familyapp.R;
import in.taltenia.familyapp.service.DataSyncService;

/**
 * Signs in with organisation code, email and password, or signs up with name and phone as well;
 * DataSyncService does the talking and broadcasts the outcome.
 */
public class LoginActivity extends AppCompatActivity {

    Button btnSignup;
    Button btnSignin;
    EditText txtOrgCode;
    EditText txtEmail;
    EditText txtPassword;
    EditText txtName;
    EditText txtPhone;

    /**
     * Only intents on the "in.taltenia.familyapp.service" action reach this, and only between
     * onResume and onPause. A result broadcast while the screen is paused is not delivered later.
     */
    private BroadcastReceiver DataSyncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String serviceName = intent.getStringExtra("serviceName");
            // A missing resultCode falls back to RESULT_CANCELED, so it counts as a refusal.
            boolean ok = intent.getIntExtra("resultCode", RESULT_CANCELED) == RESULT_OK;
            if ("signIn".equals(serviceName)) {
                if (ok) {
                    // finish() takes the login screen off the back stack, so Back from
                    // MainActivity does not return here.
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, R.string.sign_in_refused, Toast.LENGTH_LONG).show();
                }
            } else if ("signUp".equals(serviceName)) {
                Toast.makeText(LoginActivity.this, ok ? R.string.signed_up : R.string.sign_up_refused,
                        Toast.LENGTH_LONG).show();
                // Once signed up, the form is put back as it was before the first Sign up tap.
                if (ok) {
                    txtName.setVisibility(View.GONE);
                    txtPhone.setVisibility(View.GONE);
                    btnSignin.setVisibility(View.VISIBLE);
                    btnSignup.setText(R.string.sign_up);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        txtName = (EditText) findViewById(R.id.name);
        txtPhone = (EditText) findViewById(R.id.phone);
    }

    public void signIn(View view) {
        send("signIn", txtOrgCode, txtEmail, txtPassword);
    }

    /**
     * The first tap shows the sign-up fields; a tap on the shown form sends it.
     */
    public void showSignUpForm(View view) {
        // The name field's visibility holds the form's state. Anything but VISIBLE means the
        // sign-up fields have not been shown yet.
        if (txtName.getVisibility() != View.VISIBLE) {
            txtName.setVisibility(View.VISIBLE);
            txtPhone.setVisibility(View.VISIBLE);
            btnSignin.setVisibility(View.GONE);
            btnSignup.setText(R.string.send_sign_up);
            return;
        }
        // Fields are checked in this order, so the first blank one in this list gets the error and
        // the focus.
        send("signUp", txtOrgCode, txtName, txtEmail, txtPhone, txtPassword);
    }

    /**
     * Starts the request with each field's text under the field's tag, unless a field is blank:
     * then that field shows the error and nothing is sent.
     */
    private void send(String serviceName, EditText... fields) {
        Intent i = new Intent(this, DataSyncService.class);
        i.putExtra("serviceName", serviceName);
        for (EditText field : fields) {
            String value = field.getText().toString();
            // A value of only spaces counts as blank. A value that passes is sent as typed, not
            // trimmed.
            if (value.trim().isEmpty()) {
                field.setError(getString(R.string.error_field_required));
                field.requestFocus();
                return;
            }
            // Each field's layout tag is the extra key its text goes under.
            i.putExtra((String) field.getTag(), value);
        }
        startService(i);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so the receiver is on only while the screen is
        // in front and is never registered twice.
        LocalBroadcastManager.getInstance(this).registerReceiver(DataSyncReceiver,
                new IntentFilter("in.taltenia.familyapp.service"));
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause(), mirroring registration after super.onResume().
        LocalBroadcastManager.getInstance(this).unregisterReceiver(DataSyncReceiver);
        super.onPause();
    }
}
