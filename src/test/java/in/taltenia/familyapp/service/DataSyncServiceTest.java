/*
 * Runs DataSyncService requests against a BackendServer started from a seed file, then checks what
 * the service stores in Realm, in the settings and on the server, and the result it broadcasts.
 * Before any request, setUp starts the server, writes its URL to the api_url setting and registers
 * receiver, so every reply lands in result. Requests go through sync, which calls onHandleIntent
 * on the test thread and then drains the main looper, so the broadcast arrives before the test
 * reads result. tearDown stops whichever server the backend field holds and closes the Realm.
 */
package in.taltenia.familyapp.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.taltenia.familyapp.R;
import in.taltenia.familyapp.activity.CasesActivity;
import in.taltenia.familyapp.backend.BackendServer;
import in.taltenia.familyapp.model.Caregiver;
import in.taltenia.familyapp.model.Bills;
import in.taltenia.familyapp.model.CaseRecord;
import in.taltenia.familyapp.model.Documents;
import in.taltenia.familyapp.model.Patient;
import in.taltenia.familyapp.model.Schedule;
import in.taltenia.familyapp.utils.Constants;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** The sync jobs against the back-end stand-in, and the sync's error paths. */
@RunWith(RobolectricTestRunner.class)
public class DataSyncServiceTest {

    private Context context;
    private SharedPreferences settings;
    private BackendServer backend;
    private Realm realm;
    /**
     * The last reply received. run clears it first, so if a request broadcasts nothing, result
     * stays null and the next read of it throws.
     */
    private Intent result;

    /**
     * Keeps only the latest reply, so a test reads result before sending its next request.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            result = intent;
        }
    };

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        realm = Realm.getDefaultInstance();
        // This is the settings file the app reads, so the api_url written here and the values the
        // service stores are visible to both.
        settings = context.getSharedPreferences(Constants.SETTINGS_FILE_NAME, Constants.MODE_PRIVATE);
        startBackend(BackendServer.SEED);
        // Only replies carrying the service's action are caught. Registering before any request
        // means none is missed.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(DataSyncService.ACTION));
    }

    @After
    public void tearDown() {
        backend.stop();
        realm.close();
    }

    /**
     * start() returns the server's base address, which is stored as api_url. commit completes the
     * write before the service reads that setting.
     */
    private void startBackend(String seed) throws Exception {
        backend = new BackendServer(seed);
        settings.edit().putString("api_url", backend.start()).commit();
    }

    /** Runs one request through the service and delivers its broadcast. */
    private static void sync(Intent intent) {
        // create() builds the IntentService, and onHandleIntent is then called directly on this
        // thread instead of the service's worker thread, so the request has finished when the call
        // returns. The idle then delivers the queued local broadcast.
        Robolectric.buildIntentService(DataSyncService.class, intent).create().get().onHandleIntent(intent);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Extras are name-value pairs taken two at a time, so run("signIn", "orgCode", "TAL01") puts
     * orgCode = TAL01; an odd count throws ArrayIndexOutOfBoundsException. After checking that the
     * reply names the same service, it returns the reply's resultCode, or 0 when that is missing.
     */
    private int run(String serviceName, String... extras) {
        Intent intent = new Intent(context, DataSyncService.class).putExtra("serviceName", serviceName);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        result = null;
        sync(intent);
        assertEquals(serviceName, result.getStringExtra("serviceName"));
        return result.getIntExtra("resultCode", 0);
    }

    @Test
    public void pullToRefreshLoadsTheBackEndsCasesIntoTheListAndStopsTheSpinner() throws Exception {
        // The store starts empty, so the list begins empty and every row counted later came from
        // the refresh.
        CasesActivity activity = Robolectric.buildActivity(CasesActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // RealmRecyclerView's only child is the SwipeRefreshLayout, and the RecyclerView is that
        // layout's last child, after its own progress circle.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) ((ViewGroup) activity.findViewById(R.id.casesList)).getChildAt(0);
        RecyclerView list = (RecyclerView) swipe.getChildAt(swipe.getChildCount() - 1);
        assertEquals(0, list.getAdapter().getItemCount());
        // A finished pull shows the spinner, then calls the layout's refresh listener when its
        // animation ends; Robolectric draws no frames to end it, so the test does both steps.
        swipe.setRefreshing(true);
        // mListener is a private field of SwipeRefreshLayout. Reflection reaches the listener the
        // screen installed through RealmRecyclerView.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();

        // The refresh started a request that nothing runs under Robolectric, so the test takes it
        // from the application and runs it.
        sync(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // Advancing one second also runs tasks posted with a delay, so delayed UI updates land
        // before the checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(swipe.isRefreshing());
        // The seed's three cases show as three rows, and all three are laid out as child views.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(3, list.getChildCount());
        // The case view's visits and caregivers come with the cases.
        assertEquals(2, realm.where(Schedule.class).equalTo("caseID", 1L).findAll().size());
        assertEquals("Asha", realm.where(Caregiver.class).equalTo("id", 21L).findFirst().getFirstName());
    }

    @Test
    public void signInIsRefusedWithAWrongPasswordAndStoresTheAccountWithTheRightOne() {
        // A wrong password gives RESULT_CANCELED with resultValue 0 and leaves signedIn unset.
        assertEquals(Activity.RESULT_CANCELED, run("signIn", "orgCode", "TAL01", "email", "meera@example.com", "password", "nope"));
        assertFalse(settings.getBoolean("signedIn", false));
        assertEquals(0, result.getIntExtra("resultValue", -1));

        // The right password sets signedIn and copies the account's name and phone into the
        // settings.
        assertEquals(Activity.RESULT_OK, run("signIn", "orgCode", "TAL01", "email", "meera@example.com", "password", "care123"));
        assertTrue(settings.getBoolean("signedIn", false));
        assertEquals("Meera Rao", settings.getString("name", null));
        assertEquals("5550100", settings.getString("phone", null));
    }

    @Test
    public void signUpAddsAnAccountThatCanSignIn() {
        // An account made by signUp can sign in at once, and the name given at sign-up is the one
        // stored on sign-in.
        assertEquals(Activity.RESULT_OK, run("signUp", "orgCode", "TAL01", "name", "Anil", "email", "anil@example.com",
                "phone", "5550199", "password", "pw1"));
        assertEquals(Activity.RESULT_OK, run("signIn", "orgCode", "TAL01", "email", "anil@example.com", "password", "pw1"));
        assertEquals("Anil", settings.getString("name", null));
    }

    @Test
    public void accountSaveUpdatesTheSignedInAccount() {
        // Sign-in comes first. The save then changes the first row of the server's accounts table
        // and the phone kept in the settings.
        run("signIn", "orgCode", "TAL01", "email", "meera@example.com", "password", "care123");
        assertEquals(Activity.RESULT_OK, run("saveAccount", "name", "Meera R", "email", "m@example.com", "phone", "5550999"));
        JsonObject account = backend.table("accounts").get(0).getAsJsonObject();
        assertEquals("Meera R", account.get("name").getAsString());
        assertEquals("m@example.com", account.get("email").getAsString());
        assertEquals("5550999", settings.getString("phone", null));
    }

    @Test
    public void patientsAndBillsLoadIntoTheStore() {
        assertEquals(Activity.RESULT_OK, run("loadPatients"));
        // The seed holds two patients and two bills.
        assertEquals(2, realm.where(Patient.class).findAll().size());
        assertEquals(Activity.RESULT_OK, run("loadBills"));
        // For loadBills, resultValue here equals the number of bills stored.
        assertEquals(2, result.getIntExtra("resultValue", 0));
        assertEquals("INV-041", realm.where(Bills.class).findAll().get(0).getInvoiceNo());
    }

    @Test
    public void aPatientEditReachesTheBackEnd() {
        run("loadPatients");
        Patient patient = realm.where(Patient.class).equalTo("id", 12L).findFirst();
        // Realm only allows writes to a managed object inside a transaction.
        realm.beginTransaction();
        patient.setCity("Mysuru");
        patient.setSyncToServer(false);
        realm.commitTransaction();
        // patientId is a long extra. Patient 12 is the second row of the server's patients table,
        // so it is read back at index 1.
        Intent intent = new Intent(context, DataSyncService.class).putExtra("serviceName", "savePatient").putExtra("patientId", 12L);
        sync(intent);
        assertEquals(Activity.RESULT_OK, result.getIntExtra("resultCode", 0));
        assertEquals("Mysuru", backend.table("patients").get(1).getAsJsonObject().get("city").getAsString());
        // What was sent reads back as a patient.
        assertEquals(Activity.RESULT_OK, run("loadPatients"));
        assertEquals("Mysuru", realm.where(Patient.class).equalTo("id", 12L).findFirst().getCity());
    }

    @Test
    public void documentsAreThoseOfTheAskedCaregiver() {
        // The caregiver id is passed as a long. Both documents stored afterwards belong to that
        // caregiver, so none for another caregiver is stored.
        sync(new Intent(context, DataSyncService.class).putExtra("serviceName", "getDocuments").putExtra("caregiverId", 21L));
        assertEquals(Activity.RESULT_OK, result.getIntExtra("resultCode", 0));
        assertEquals(2, realm.where(Documents.class).findAll().size());
        assertEquals(2, realm.where(Documents.class).equalTo("caregiverId", 21L).findAll().size());
    }

    @Test
    public void aBackEndThatIsDownGivesACanceledResult() {
        // With the server stopped, the request cannot connect, and the reply is RESULT_CANCELED
        // with resultValue 0.
        backend.stop();
        assertEquals(Activity.RESULT_CANCELED, run("loadCases", "type", "All"));
        assertEquals(0, result.getIntExtra("resultValue", -1));
    }

    @Test
    public void aBadRecordStoresNothingOfThatFetch() throws Exception {
        // Reads the seed file the server uses and breaks one field of the third case, leaving the
        // fetch's other records valid.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(BackendServer.SEED)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        seed.getAsJsonArray("cases").get(2).getAsJsonObject().addProperty("created_at", "yesterday");
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // The old server is stopped before startBackend replaces the backend field, because
        // tearDown stops only the server that field holds.
        backend.stop();
        startBackend(file.getPath());
        // The single unparseable created_at makes the whole fetch fail: no case and no patient is
        // stored, so the fetch's writes are all or nothing.
        assertEquals(Activity.RESULT_CANCELED, run("loadCases", "type", "All"));
        assertEquals(0, realm.where(CaseRecord.class).findAll().size());
        assertEquals(0, realm.where(Patient.class).findAll().size());
    }
}
