package in.taltenia.familyapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import in.taltenia.familyapp.R;
import in.taltenia.familyapp.service.DataSyncService;

/**
 * Gives every screen the toolbar with the navigation menu, the progress indicator in the toolbar,
 * and the results DataSyncService broadcasts while the screen is in front.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Kept in a field so the same instance is unregistered in onPause.
     */
    private BroadcastReceiver syncResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing code counts as RESULT_CANCELED, and a missing value as 0.
            onSyncResult(intent.getStringExtra("serviceName"),
                    intent.getIntExtra("resultCode", RESULT_CANCELED), intent.getIntExtra("resultValue", 0));
        }
    };

    /**
     * Runs after the subclass's onCreate, so the child count shows whether it set a layout.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A screen that sets no layout of its own gets the toolbar alone, titled with its label.
        if (((ViewGroup) findViewById(android.R.id.content)).getChildCount() == 0) {
            setContentView(R.layout.activity_base);
            setUpNavigation(getTitle().toString());
        }
    }

    /**
     * Makes the layout's R.id.toolbar the action bar, with this title and the navigation menu.
     */
    protected void setUpNavigation(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The current layout must contain R.id.toolbar.
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.navigation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> screen = screenFor(item.getItemId());
        // Items screenFor does not map go to the default handling.
        if (screen == null) {
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, screen));
        return true;
    }

    /**
     * Opens the screen named by the id of the tapped view (the home screen's buttons).
     */
    public void openScreen(View view) {
        // Only for views whose id screenFor maps. Any other id leaves the class null, and the
        // Intent cannot be built.
        startActivity(new Intent(this, screenFor(view.getId())));
    }

    /**
     * The menu and the home screen's buttons share this mapping, so both must use these ids.
     */
    private static Class<?> screenFor(int id) {
        switch (id) {
            case R.id.navCases:
                return CasesActivity.class;
            case R.id.navPatients:
                return PatientsActivity.class;
            case R.id.navBills:
                return BillsActivity.class;
            case R.id.navMessages:
                return MessagesActivity.class;
            case R.id.navAccount:
                return AccountActivity.class;
            default:
                return null;
        }
    }

    protected void showProgressBar() {
        setProgressBarVisibility(View.VISIBLE);
    }

    /**
     * Hides the toolbar's progress indicator; does nothing when the layout has none.
     */
    protected void hideProgressBar() {
        setProgressBarVisibility(View.GONE);
    }

    private void setProgressBarVisibility(int visibility) {
        // Looked up on each call, since a screen's layout may have no progress bar.
        View progressBar = findViewById(R.id.progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(visibility);
        }
    }

    /**
     * An intent for DataSyncService, which chooses its work from the serviceName extra.
     */
    protected Intent syncIntent(String serviceName) {
        // Screens pick out their own results by comparing against the same name they send here.
        return new Intent(this, DataSyncService.class).putExtra("serviceName", serviceName);
    }

    /**
     * Called with each DataSyncService result that arrives while this screen is in front.
     */
    protected void onSyncResult(String serviceName, int resultCode, int resultValue) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on resume and removed on pause, so a result broadcast while the screen is
        // paused is never seen.
        LocalBroadcastManager.getInstance(this).registerReceiver(syncResultReceiver,
                new IntentFilter("in.taltenia.familyapp.service"));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncResultReceiver);
        super.onPause();
    }
}
