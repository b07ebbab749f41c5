/*
 * Patients screen: it lists every Patient record in the default Realm through an auto-updating
 * adapter. It asks DataSyncService for loadPatients when created and on each pull to refresh. When
 * that result arrives, both the progress indicator and the refresh spinner are cleared.
 */
package in.taltenia.familyapp.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import co.moonmonkeylabs.realmrecyclerview.RealmRecyclerView;

import in.taltenia.familyapp.R;
import in.taltenia.familyapp.adapters.PatientsListAdapter;
import in.taltenia.familyapp.model.Patient;

import io.realm.Realm;

/**
 * Lists the stored patients and asks DataSyncService to reload them, on opening and on a pull.
 */
public class PatientsActivity extends BaseActivity {

    RealmRecyclerView patientListRecycler;
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patients);
        ButterKnife.bind(this);
        setUpNavigation("Patients");
        // The Realm stays open for the whole life of the activity because the adapter keeps
        // reading its live results; onDestroy closes it.
        realm = Realm.getDefaultInstance();
        patientListRecycler.setAdapter(new PatientsListAdapter(this, realm.where(Patient.class).findAll(), true, true));
        patientListRecycler.setOnRefreshListener(new RealmRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startService(syncIntent("loadPatients"));
            }
        });
        // The first load shows the toolbar indicator; later pulls show only the list's own refresh
        // spinner.
        showProgressBar();
        startService(syncIntent("loadPatients"));
    }

    @Override
    protected void onSyncResult(String serviceName, int resultCode, int resultValue) {
        if ("loadPatients".equals(serviceName)) {
            hideProgressBar();
            // The spinner is cleared whether the load succeeded or failed, because resultCode is
            // not checked.
            patientListRecycler.setRefreshing(false);
        }
    }

    @Override
    protected void onDestroy() {
        // The Realm is closed before super so the adapter's results are released while the
        // activity is still being torn down.
        realm.close();
        super.onDestroy();
    }
}
