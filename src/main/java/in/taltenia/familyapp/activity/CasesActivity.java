/*
 * Shows every stored case record in a pull-to-refresh list. onCreate opens a Realm instance and
 * binds the adapter to a query over all CaseRecord objects. A refresh starts DataSyncService with
 * extras that ask it to load all cases. The service reports back through a local broadcast that
 * this activity listens for only between onResume and onPause. The Realm instance stays open until
 * onDestroy, because the adapter's results depend on it.
 */
package in.taltenia.familyapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.moonmonkeylabs.realmrecyclerview.RealmRecyclerView;

import in.taltenia.familyapp.R;
import in.taltenia.familyapp.adapters.CasesListAdapter;
import in.taltenia.familyapp.model.CaseRecord;
import in.taltenia.familyapp.service.DataSyncService;
import in.taltenia.familyapp.utils.CustomerApp;

import io.realm.Realm;
import io.realm.RealmResults;

public class CasesActivity extends BaseActivity {

    @BindView(R.id.casesList)
    RealmRecyclerView casesListRecycler;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    CasesListAdapter casesListAdapter;
    Context mContext;
    private Realm realm;
    /**
     * Local broadcast receiver for sync results; it is registered in onResume and removed in
     * onPause and onDestroy.
     */
    private BroadcastReceiver DataSyncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a resultCode extra counts as RESULT_CANCELED, which stops the
            // spinner but does not refresh the list.
            int resultCode = intent.getIntExtra("resultCode", RESULT_CANCELED);
            // Any result stops the refresh indicator; only a successful sync refreshes the list.
            casesListRecycler.setRefreshing(false);
            if (resultCode == RESULT_OK) {
                hideProgressBar();
                casesListAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case);
        ButterKnife.bind(this);
        mContext = this;
        setUpNavigation("Cases - All");
        realm = Realm.getDefaultInstance();
        // The query has no filter, so the list holds every CaseRecord in the default Realm.
        final RealmResults<CaseRecord> casesList = realm.where(CaseRecord.class).findAll();
        casesListAdapter = new CasesListAdapter(this,casesList, true, true);
        casesListRecycler.setAdapter(casesListAdapter);
        // A pull gesture does not query the database directly. It asks the sync service for the
        // "loadCases" job with type "All" and waits for the broadcast handled above.
        casesListRecycler.setOnRefreshListener(new RealmRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Intent i = new Intent(mContext, DataSyncService.class);
                i.putExtra("serviceName","loadCases");
                i.putExtra("type","All");
                startService(i);
            }
        });
    }

    public void redirect(){
        // Navigation happens only when the shared connectivity flag is set; otherwise the call
        // does nothing.
        if (CustomerApp.isConnectedToInternet){
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public void onResume() {
        // This action string must match the one the sync service broadcasts, or the receiver never
        // fires.
        IntentFilter filter = new IntentFilter("in.taltenia.familyapp.service");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(DataSyncReceiver, filter);
        hideProgressBar();
        super.onResume();
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(DataSyncReceiver);
        hideProgressBar();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(DataSyncReceiver);
        hideProgressBar();
        // The Realm is closed here, after the receiver is removed, so a late broadcast cannot make
        // the adapter read from a closed instance.
        realm.close();
        realm = null;
        super.onDestroy();
    }

    @Override
    public void onStop() {
        hideProgressBar();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling finishes this activity, MainActivity is started again
        // explicitly.
        startActivity(new Intent(this,MainActivity.class));
    }

}
