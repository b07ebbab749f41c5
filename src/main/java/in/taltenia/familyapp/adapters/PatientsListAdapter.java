package in.taltenia.familyapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import in.taltenia.familyapp.activity.ViewPatientsActivity;
import in.taltenia.familyapp.model.Patient;

import io.realm.RealmBasedRecyclerViewAdapter;
import io.realm.RealmResults;

/**
 * One row per patient (name, area and city); a tap opens the patient under "patientId".
 */
public class PatientsListAdapter extends RealmBasedRecyclerViewAdapter<Patient, RowViewHolder> {

    public PatientsListAdapter(Context context, RealmResults<Patient> realmResults,
                               boolean automaticUpdate, boolean animateResults) {
        super(context, realmResults, automaticUpdate, animateResults);
    }

    @Override
    public RowViewHolder onCreateRealmViewHolder(ViewGroup viewGroup, int viewType) {
        return new RowViewHolder(viewGroup);
    }

    @Override
    public void onBindRealmViewHolder(RowViewHolder holder, int position) {
        final Patient patient = realmResults.get(position);
        holder.title.setText(patient.getFirstName() + " " + patient.getLastName());
        holder.detail.setText(patient.getArea() + ", " + patient.getCity());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(), ViewPatientsActivity.class);
                i.putExtra("patientId", patient.getId());
                v.getContext().startActivity(i);
            }
        });
    }
}
