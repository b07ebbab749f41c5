/*
 * Case details tab: it reads the "caseID" long extra from the host activity's intent and looks up
 * that CaseRecord. It then looks up the Patient whose id is the case's patientId and fills the
 * labels from both records. It opens its own Realm for these reads and closes it before returning
 * the view. The ButterKnife binding is released when the view is destroyed.
 */
package in.taltenia.familyapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import in.taltenia.familyapp.R;
import in.taltenia.familyapp.model.CaseRecord;
import in.taltenia.familyapp.model.Patient;

import io.realm.Realm;

/**
 * Shows the case passed in the host activity's intent under "caseID" and its patient
 * (CaseRecord.patientId is the Patient's id).
 */
public class CaseDetails extends Fragment {

    TextView lblPatientName;
    TextView lblPatientAge;
    TextView lblPatientWeight;
    TextView lblMedicalConditions;
    TextView lblGenderPreference;
    TextView lblLanguagePreference;
    TextView lblEnquirerName;
    TextView lblEnquirerPhone;
    TextView lblEnquirerEmail;
    TextView lblAddress;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_case_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        Realm realm = Realm.getDefaultInstance();
        // Without the extra the id defaults to 0; if no case matches, every label keeps its value
        // from the layout.
        CaseRecord caseRecord = realm.where(CaseRecord.class)
                .equalTo("id", getActivity().getIntent().getLongExtra("caseID", 0)).findFirst();
        if (caseRecord != null) {
            lblMedicalConditions.setText(caseRecord.getMedicalConditions());
            lblGenderPreference.setText(caseRecord.getGenderPreference());
            lblLanguagePreference.setText(caseRecord.getLanguagePreference());
            // The patient labels are filled only when that patient is also stored; otherwise only
            // the case's three labels show data.
            Patient patient = realm.where(Patient.class).equalTo("id", caseRecord.getPatientId()).findFirst();
            if (patient != null) {
                lblPatientName.setText(patient.getFirstName() + " " + patient.getLastName());
                lblPatientAge.setText(patient.getPatientAge());
                lblPatientWeight.setText(patient.getPatientWeight());
                lblEnquirerName.setText(patient.getEnquirerName());
                lblEnquirerPhone.setText(patient.getContactNumber());
                lblEnquirerEmail.setText(patient.getEmail());
                // For example, street S, area A, city C, state ST and zip Z read "S, A, C, ST Z".
                lblAddress.setText(patient.getStreetAddress() + ", " + patient.getArea() + ", "
                        + patient.getCity() + ", " + patient.getState() + " " + patient.getZipcode());
            }
        }
        // The strings have already been copied into the views, so the Realm can be closed while
        // the fragment is still shown.
        realm.close();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view references, so the fragment holds none of them once its
        // view is destroyed.
        unbinder.unbind();
    }
}
