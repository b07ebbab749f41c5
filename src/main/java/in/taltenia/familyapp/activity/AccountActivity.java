/*
 * Account screen: it fills three fields from the app's settings preferences, and Save sends their
 * edited text to DataSyncService as the saveAccount request. The answer comes back through
 * BaseActivity's onSyncResult, which hides the progress indicator and shows a toast for the
 * outcome.
 */
package in.taltenia.familyapp.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import in.taltenia.familyapp.R;
import in.taltenia.familyapp.utils.Constants;

/**
 * Shows the signed-in account's name, email and phone; Save sends them to the back end.
 */
public class AccountActivity extends BaseActivity {

    EditText accountName;
    EditText accountEmail;
    EditText accountPhoneNumber;
    Button btnSaveAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ButterKnife.bind(this);
        setUpNavigation("Account");
        // A key that is absent from the settings file leaves its field blank.
        SharedPreferences settings = getSharedPreferences(Constants.SETTINGS_FILE_NAME, Constants.MODE_PRIVATE);
        accountName.setText(settings.getString("name", ""));
        accountEmail.setText(settings.getString("email", ""));
        accountPhoneNumber.setText(settings.getString("phone", ""));
    }

    public void save(View view) {
        showProgressBar();
        // Nothing is stored locally here; the service receives the three texts as extras and
        // answers by broadcast.
        startService(syncIntent("saveAccount")
                .putExtra("name", accountName.getText().toString())
                .putExtra("email", accountEmail.getText().toString())
                .putExtra("phone", accountPhoneNumber.getText().toString()));
    }

    @Override
    protected void onSyncResult(String serviceName, int resultCode, int resultValue) {
        // Results of other requests that arrive while this screen is in front are ignored, and the
        // progress indicator is left as it is.
        if ("saveAccount".equals(serviceName)) {
            hideProgressBar();
            // RESULT_OK picks the saved message; any other code, including the receiver's default
            // RESULT_CANCELED, picks save_failed.
            Toast.makeText(this, resultCode == RESULT_OK ? R.string.saved : R.string.save_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
