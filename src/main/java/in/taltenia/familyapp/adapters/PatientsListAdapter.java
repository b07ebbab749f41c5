/*
 * Adapts Patient results to RowAdapter rows; tapping a row opens ViewPatientsActivity for the
 * patient at that position.
 */
package in.taltenia.familyapp.adapters;

import android.content.Context;
import android.content.Intent;

import in.taltenia.familyapp.activity.ViewPatientsActivity;
import in.taltenia.familyapp.model.Patient;

import io.realm.RealmResults;

/**
 * One row per patient (name, area and city); a tap opens the patient under "patientId".
 */
public class PatientsListAdapter extends RowAdapter<Patient> {

    public PatientsListAdapter(Context context, RealmResults<Patient> realmResults,
                               boolean automaticUpdate, boolean animateResults) {
        super(context, realmResults, automaticUpdate, animateResults);
    }

    @Override
    public void onBindRealmViewHolder(Row holder, int position) {
        Patient patient = realmResults.get(position);
        // First name F, last name L, area A and city C give the title "F L" and the detail "A, C".
        // The intent is rebuilt on every bind, so it always carries this position's patient id.
        bind(holder, patient.getFirstName() + " " + patient.getLastName(),
                patient.getArea() + ", " + patient.getCity(),
                new Intent(holder.itemView.getContext(), ViewPatientsActivity.class).putExtra("patientId", patient.getId()));
    }
}
