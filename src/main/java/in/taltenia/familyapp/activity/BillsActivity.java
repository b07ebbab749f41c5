/*
 * Bills screen: it lists every Bills record in the default Realm through an auto-updating adapter.
 * It asks DataSyncService for loadBills when created and on each pull to refresh. When that result
 * arrives, both the progress indicator and the refresh spinner are cleared.
 */
package in.taltenia.familyapp.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import co.moonmonkeylabs.realmrecyclerview.RealmRecyclerView;

import in.taltenia.familyapp.R;
import in.taltenia.familyapp.adapters.BillsListAdapter;
import in.taltenia.familyapp.model.Bills;

import io.realm.Realm;

/**
 * Lists the stored bills and asks DataSyncService to reload them, on opening and on a pull.
 */
public class BillsActivity extends BaseActivity {

    RealmRecyclerView billsListRecycler;
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bills);
        ButterKnife.bind(this);
        setUpNavigation("Bills");
        // The Realm stays open for the whole life of the activity because the adapter keeps
        // reading its live results; onDestroy closes it.
        realm = Realm.getDefaultInstance();
        billsListRecycler.setAdapter(new BillsListAdapter(this, realm.where(Bills.class).findAll(), true, true));
        billsListRecycler.setOnRefreshListener(new RealmRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startService(syncIntent("loadBills"));
            }
        });
        // The first load shows the toolbar indicator; later pulls show only the list's own refresh
        // spinner.
        showProgressBar();
        startService(syncIntent("loadBills"));
    }

    @Override
    protected void onSyncResult(String serviceName, int resultCode, int resultValue) {
        if ("loadBills".equals(serviceName)) {
            hideProgressBar();
            // The spinner is cleared whether the load succeeded or failed, because resultCode is
            // not checked.
            billsListRecycler.setRefreshing(false);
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
