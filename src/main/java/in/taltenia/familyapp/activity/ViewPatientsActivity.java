/*
 * Patient editor: it loads the Patient whose id arrives in the "patientId" long extra and copies
 * ten of its text fields into the form. On Save it writes the form back in a single Realm
 * transaction and marks the record as not synced. It then asks DataSyncService to send the record,
 * and shows a toast for the savePatient result when it arrives.
 */
package in.taltenia.familyapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import in.taltenia.familyapp.R;
import in.taltenia.familyapp.model.Patient;

import io.realm.Realm;

/**
 * Shows the fields of the patient passed under "patientId"; Save stores the edit, marked as not
 * yet synced, and asks DataSyncService to send it to the back end.
 */
public class ViewPatientsActivity extends BaseActivity {

    EditText patientFirstName;
    EditText patientLastName;
    EditText patientGender;
    EditText patientAge;
    EditText patientWeight;
    EditText streetAddress;
    EditText lblArea;
    EditText lblCity;
    EditText lblZipcode;
    EditText lblState;
    Button btnSaveAccount;
    private Realm realm;
    private Patient patient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_patient);
        ButterKnife.bind(this);
        setUpNavigation("Patient");
        realm = Realm.getDefaultInstance();
        // The query matches the "id" field against the extra, which defaults to 0 when absent; the
        // result is a live Realm record, so save can edit it inside a transaction.
        patient = realm.where(Patient.class).equalTo("id", getIntent().getLongExtra("patientId", 0)).findFirst();
        patientFirstName.setText(patient.getFirstName());
        patientLastName.setText(patient.getLastName());
        patientGender.setText(patient.getGender());
        patientAge.setText(patient.getPatientAge());
        patientWeight.setText(patient.getPatientWeight());
        streetAddress.setText(patient.getStreetAddress());
        lblArea.setText(patient.getArea());
        lblCity.setText(patient.getCity());
        lblZipcode.setText(patient.getZipcode());
        lblState.setText(patient.getState());
    }

    public void save(View view) {
        // Realm records can only be changed inside a transaction, so all ten fields and the sync
        // flag are committed together or not at all.
        realm.beginTransaction();
        patient.setFirstName(patientFirstName.getText().toString());
        patient.setLastName(patientLastName.getText().toString());
        patient.setGender(patientGender.getText().toString());
        patient.setPatientAge(patientAge.getText().toString());
        patient.setPatientWeight(patientWeight.getText().toString());
        patient.setStreetAddress(streetAddress.getText().toString());
        patient.setArea(lblArea.getText().toString());
        patient.setCity(lblCity.getText().toString());
        patient.setZipcode(lblZipcode.getText().toString());
        patient.setState(lblState.getText().toString());
        // The flag is cleared inside the same transaction, so the stored record already carries it
        // when the service request starts.
        patient.setSyncToServer(false);
        realm.commitTransaction();
        showProgressBar();
        // Only the id travels as an extra; the edited values live in the committed record, not in
        // the intent.
        startService(syncIntent("savePatient").putExtra("patientId", patient.getId()));
    }

    @Override
    protected void onSyncResult(String serviceName, int resultCode, int resultValue) {
        // RESULT_OK picks the saved message; any other code, including the receiver's default
        // RESULT_CANCELED, picks save_failed.
        if ("savePatient".equals(serviceName)) {
            hideProgressBar();
            Toast.makeText(this, resultCode == RESULT_OK ? R.string.saved : R.string.save_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Closing the Realm ends the live patient record, so nothing may read it after this point.
        realm.close();
        super.onDestroy();
    }
}
