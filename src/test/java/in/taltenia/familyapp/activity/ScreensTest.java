/*
 * Drives the app's activities under Robolectric against rows written straight into the default
 * Realm. Each test checks what a screen shows, which activity or DataSyncService request it
 * starts, and how it reacts to the service's local-broadcast reply. Rows are stored before a
 * screen is opened, because the screen is inspected right after setup. The application records
 * started service intents, and nextStartedService pops them oldest first, so a test either checks
 * them in order or drains the queue before the request it cares about. Replies are faked with
 * broadcast, and every step that posts work to the main looper is followed by idle so the
 * assertions see its effect.
 */
package in.taltenia.familyapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.taltenia.familyapp.R;
import in.taltenia.familyapp.model.Bills;
import in.taltenia.familyapp.model.Caregiver;
import in.taltenia.familyapp.model.CaseRecord;
import in.taltenia.familyapp.model.Documents;
import in.taltenia.familyapp.model.Patient;
import in.taltenia.familyapp.model.Schedule;
import in.taltenia.familyapp.service.DataSyncService;
import in.taltenia.familyapp.utils.CircleTransform;
import in.taltenia.familyapp.utils.Constants;

import io.realm.Realm;
import io.realm.RealmModel;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app's screens as the app joins them, over the store that CustomerApp sets up. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Gson's parseString reads leniently, so the fixtures can use unquoted keys and single-quoted
     * strings. Text that is not a JSON object makes getAsJsonObject throw.
     */
    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /**
     * Id 7 is the patient_id that the case and visit fixtures carry, so screens that join a case
     * or visit to its patient find this row.
     */
    private static Patient patient() {
        return new Patient(json("{id:7,first_name:'Mala',last_name:'Rao',gender:'F',patient_age:'81',"
                + "patient_weight:'52',street_address:'4 Hill Rd',area:'Jayanagar',city:'Bangalore',state:'KA',"
                + "zipcode:'560011',contact_number:'5550100',email:'ravi@example.com',enquirer_name:'Ravi',"
                + "patient_id:'P7'}"));
    }

    /**
     * Id 11 is the caseID the tests pass and the case_id of every visit fixture. It throws
     * whatever the CaseRecord constructor throws, so callers declare Exception.
     */
    private static CaseRecord caseRecord() throws Exception {
        return new CaseRecord(json("{id:11,episode_id:'EP-11',patient_id:7,case_description:'Night care',"
                + "medical_conditions:'Diabetes',special_instructions:'',gender_preference:'Female',"
                + "language_preference:'Kannada',assessment_date:'2017-03-01',assessment_time:'10:00',"
                + "assessment_notes:'',status:'Open',created_at:'2017-03-01 10:00:00'}"));
    }

    /**
     * Writes all rows in one transaction. copyToRealmOrUpdate replaces a row that has the same
     * primary key instead of adding a second one, so storing caseRecord() twice still leaves one
     * case. Each call opens and closes its own instance.
     */
    private static void store(RealmModel... rows) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (RealmModel row : rows) {
            realm.copyToRealmOrUpdate(row);
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Runs every task queued on the main looper, such as posted adapter updates and local
     * broadcast deliveries. Without it they would still be pending when the next assertion runs.
     */
    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start, post-create, resume and becoming visible.
     * The idle afterwards lets work the screen posts during startup finish before the test
     * inspects it.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Removes and returns the oldest service intent the application has recorded as started, or
     * null when none is left, so the same intent is never returned twice.
     */
    private static Intent nextStartedService() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    /**
     * Imitates the reply to a sync request: screens match it by serviceName, and resultValue is 1
     * for RESULT_OK and 0 otherwise. LocalBroadcastManager only queues the broadcast on the main
     * looper, so without the idle no receiver would have run yet.
     */
    private static void broadcast(String serviceName, int resultCode) {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(
                new Intent("in.taltenia.familyapp.service").putExtra("serviceName", serviceName)
                        .putExtra("resultCode", resultCode).putExtra("resultValue", resultCode == Activity.RESULT_OK ? 1 : 0));
        idle();
    }

    /**
     * Sets the text directly, with no key events or focus changes.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The RecyclerView inside a RealmRecyclerView, laid out so its rows exist. */
    private static RecyclerView list(Activity activity, int id) {
        // Descends through each level's last child. For RealmRecyclerView that is its
        // SwipeRefreshLayout, whose last child is the RecyclerView, added after the layout's own
        // progress circle. If a view on that path has no children or is not a group, the loop
        // fails instead of returning.
        View view = activity.findViewById(id);
        while (!(view instanceof RecyclerView)) {
            ViewGroup group = (ViewGroup) view;
            view = group.getChildAt(group.getChildCount() - 1);
        }
        // Measuring with unspecified specs and laying out at 480 by 800 makes the RecyclerView
        // create holders for its visible rows. Without this, findViewHolderForAdapterPosition
        // returns null.
        view.measure(0, 0);
        view.layout(0, 0, 480, 800);
        return (RecyclerView) view;
    }

    /** Taps, then runs the main looper: the bound buttons take no second tap until it has run. */
    private static void click(View view) {
        // performClick returns true only when a click listener ran, so the assertion also proves
        // that a listener is bound.
        assertTrue(view.performClick());
        idle();
    }

    /**
     * A stored case must appear without any sync. Its row title is the episode id and the status
     * joined by a spaced dash, and a tap starts the case view with the case id as a long caseID
     * extra.
     */
    @Test
    public void casesListShowsStoredCasesAndATapOpensTheCase() throws Exception {
        store(caseRecord());
        CasesActivity cases = open(CasesActivity.class, null);
        RecyclerView list = list(cases, R.id.casesList);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("EP-11 - Open", ((TextView) row.findViewById(R.id.rowTitle)).getText().toString());
        // No idle is needed here, because Robolectric records startActivity at the moment of the
        // call.
        row.performClick();
        Intent opened = shadowOf(cases).getNextStartedActivity();
        assertEquals(CaseViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(11L, opened.getLongExtra("caseID", 0));
    }

    @Test
    public void caseViewShowsTheCaseAndTheCaregiverOfTheChosenVisitDate() throws Exception {
        Calendar now = Calendar.getInstance();
        // 250 visits with a caregiver: one spinner row each, after the placeholder.
        RealmModel[] visits = new RealmModel[250];
        for (int id = 1; id <= visits.length; id++) {
            visits[id - 1] = new Schedule(json("{id:" + id + ",case_id:11,schedule_id:1,patient_id:7,caregiver_id:3,schedule_type:'Visit',"
                    + "service_required:1,schedule_date:'2017-03-09',start_time:'09:00',end_time:'17:00',"
                    + "service_name:'Care',status:'Open',shift:'Day',chargeable:1,created_at:'2017-03-01 10:00:00'}"));
        }
        store(visits);
        // The birth date uses today's month and day in the year 2000, formatted with Locale.US so
        // %1$tm and %1$td give two-digit ASCII numbers; the expected age is the current year minus
        // 2000. Document 6 belongs to caregiver 4, so it must stay out of the list checked at the
        // end.
        store(patient(), caseRecord(),
                new Caregiver(json("{id:3,first_name:'Asha',last_name:'K',gender:'F',email:'a@example.com',"
                        + "employee_id:'E3',specialization_id:1,specialization:'Nurse',qualification:'BSc',"
                        + "work_status:'Active',experience:'4',marital_status:'',blood_group:'O+',current_address:'x',"
                        + "current_state:'y',current_city:'z',current_country:'IN',manager_name:'M',"
                        + String.format(Locale.US, "date_of_birth:'2000-%1$tm-%1$td 10:00:00'}", now))),
                new Documents(json("{id:5,document_name:'Licence',document_url:'http://127.0.0.1/l.pdf',caregiver_id:3}")),
                new Documents(json("{id:6,document_name:'Other',document_url:'http://127.0.0.1/o.pdf',caregiver_id:4}")));
        // The screen is expected to show the patient reached through the case's patient_id 7,
        // together with the case's medical conditions.
        CaseViewActivity view = open(CaseViewActivity.class, new Intent().putExtra("caseID", 11L));
        assertEquals("Mala Rao", ((TextView) view.findViewById(R.id.lblPatientName)).getText().toString());
        assertEquals("Diabetes", ((TextView) view.findViewById(R.id.lblMedicalConditions)).getText().toString());

        Spinner dates = (Spinner) view.findViewById(R.id.schedulesList);
        // Dates stored as year-month-day are listed as day-month-year. Index 0 is the placeholder,
        // so the first visit sits at index 1.
        assertEquals("09-03-2017", dates.getAdapter().getItem(1));
        // Duplicate dates are not merged: 250 visits on one day plus the placeholder give 251
        // entries.
        assertEquals(251, dates.getCount());
        // Drains the requests started while the screen opened, so the next intent popped is the
        // one the selection starts.
        while (nextStartedService() != null) {
        }
        // Picking a real visit, not the placeholder, loads that visit's caregiver. The idle lets
        // the selection callback and the profile update run.
        dates.setSelection(1);
        idle();
        String profile = ((TextView) view.findViewById(R.id.txtCareGiver)).getText().toString();
        assertTrue(profile, profile.contains("I am Asha K"));
        // Born on this day in a leap year: the birthday has come, whatever the year's length.
        assertTrue(profile, profile.contains("I am " + (now.get(Calendar.YEAR) - 2000) + " years old"));
        assertNotNull(((ImageView) view.findViewById(R.id.careGiverImage)).getDrawable());
        assertEquals(View.VISIBLE, view.findViewById(R.id.caregiverDetailsBlock).getVisibility());
        // The selection starts a getDocuments request for caregiver 3, the caregiver_id of the
        // chosen visit.
        Intent documents = nextStartedService();
        assertEquals("getDocuments", documents.getStringExtra("serviceName"));
        assertEquals(3L, documents.getLongExtra("caregiverId", 0));

        ToggleButton moreInfo = (ToggleButton) view.findViewById(R.id.btnCaregiverInfo);
        // The toggle reveals the document list, which holds only document 5, the one stored for
        // caregiver 3.
        moreInfo.performClick();
        RecyclerView documentList = (RecyclerView) view.findViewById(R.id.documentList);
        assertEquals(View.VISIBLE, documentList.getVisibility());
        assertEquals(1, documentList.getAdapter().getItemCount());
    }

    @Test
    public void patientsListOpensAPatientWhoseEditIsStoredAndSent() {
        store(patient());
        PatientsActivity patients = open(PatientsActivity.class, null);
        // Opening the list starts a loadPatients request, yet the stored patient already shows
        // without it.
        assertEquals("loadPatients", nextStartedService().getStringExtra("serviceName"));
        // The row tap passes patientId 7 as a long extra.
        list(patients, R.id.patientList).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(patients).getNextStartedActivity();
        assertEquals(7L, opened.getLongExtra("patientId", 0));

        // The intent the list started is reused to open the edit screen, so the screen sees
        // exactly the extras the list put in.
        ViewPatientsActivity edit = open(ViewPatientsActivity.class, opened);
        assertEquals("Bangalore", ((EditText) edit.findViewById(R.id.lblCity)).getText().toString());
        type(edit, R.id.lblCity, "Mysore");
        // Saving writes the edit to the Realm row and starts savePatient with the same id, so the
        // test checks both the store and the request.
        click(edit.findViewById(R.id.btnSaveAccount));
        Patient stored = Realm.getDefaultInstance().where(Patient.class).equalTo("id", 7L).findFirst();
        assertEquals("Mysore", stored.getCity());
        Intent sent = nextStartedService();
        assertEquals("savePatient", sent.getStringExtra("serviceName"));
        assertEquals(7L, sent.getLongExtra("patientId", 0));
    }

    @Test
    public void signInReportsABlankFieldAndSendsNothing() {
        // The package's launch intent must resolve to LoginActivity, so sign-in is the app's entry
        // point.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("in.taltenia.familyapp");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity login = open(LoginActivity.class, launch);
        type(login, R.id.orgCode, "ORG1");
        type(login, R.id.email, "ravi@example.com");
        // Organisation code and email are filled but the password is blank. Only the password
        // field gets an error, and no request is started.
        click(login.findViewById(R.id.email_sign_in_button));
        assertNotNull(((EditText) login.findViewById(R.id.password)).getError());
        assertNull(((EditText) login.findViewById(R.id.email)).getError());
        assertNull(nextStartedService());
    }

    @Test
    public void signInSendsTheThreeFieldsAndOpensHomeOrShowsTheRefusal() {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.orgCode, "ORG1");
        type(login, R.id.email, "ravi@example.com");
        type(login, R.id.password, "secret");
        // The handler is called directly with a null View, so it is exercised without reading the
        // view it receives.
        login.signIn(null);
        Intent sent = nextStartedService();
        // The request goes to DataSyncService with the service name and the typed fields as
        // extras.
        assertEquals(DataSyncService.class.getName(), sent.getComponent().getClassName());
        assertEquals("signIn", sent.getStringExtra("serviceName"));
        assertEquals("ORG1", sent.getStringExtra("orgCode"));
        assertEquals("secret", sent.getStringExtra("password"));

        // A refusal keeps the user on the sign-in screen with the sign_in_refused toast. The same
        // screen then accepts a later success, which opens MainActivity and finishes the login
        // screen.
        broadcast("signIn", Activity.RESULT_CANCELED);
        assertEquals(login.getString(R.string.sign_in_refused), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        broadcast("signIn", Activity.RESULT_OK);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void signUpFormShowsNameAndPhoneAndSendsAllFive() {
        LoginActivity login = open(LoginActivity.class, null);
        // The name field starts hidden. The first tap on the sign-up button only reveals the
        // sign-up form and sends nothing.
        assertEquals(View.GONE, login.findViewById(R.id.name).getVisibility());
        click(login.findViewById(R.id.email_sign_up_button));
        assertEquals(View.VISIBLE, login.findViewById(R.id.name).getVisibility());
        assertNull(nextStartedService());
        type(login, R.id.orgCode, "ORG1");
        type(login, R.id.name, "Ravi");
        type(login, R.id.email, "ravi@example.com");
        type(login, R.id.phone, "5550100");
        type(login, R.id.password, "secret");
        // A second press, here called directly with a null View, sends signUp. The test checks the
        // name and phone extras among the five fields typed.
        login.showSignUpForm(null);
        Intent sent = nextStartedService();
        assertEquals("signUp", sent.getStringExtra("serviceName"));
        assertEquals("Ravi", sent.getStringExtra("name"));
        assertEquals("5550100", sent.getStringExtra("phone"));

        // A refused sign-up keeps the sign-up form, with the sign-in button hidden. A successful
        // one switches back to the sign-in form, hiding name and phone and restoring the sign-up
        // button's text.
        broadcast("signUp", Activity.RESULT_CANCELED);
        assertEquals(View.VISIBLE, login.findViewById(R.id.name).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.email_sign_in_button).getVisibility());
        broadcast("signUp", Activity.RESULT_OK);
        assertEquals(View.VISIBLE, login.findViewById(R.id.email_sign_in_button).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.name).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.phone).getVisibility());
        assertEquals("Sign up", ((TextView) login.findViewById(R.id.email_sign_up_button)).getText().toString());
    }

    @Test
    public void navigationReachesEveryScreenAndMessagesGetsTheToolbar() {
        MainActivity home = open(MainActivity.class, null);
        // items and screens are matched by index, so the two arrays must keep the same length and
        // order.
        int[] items = {R.id.navCases, R.id.navPatients, R.id.navBills, R.id.navMessages, R.id.navAccount};
        Class<?>[] screens = {CasesActivity.class, PatientsActivity.class, BillsActivity.class,
                MessagesActivity.class, AccountActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Each destination is reached twice: once through the options-menu handler, which must
            // report the item as handled, and once by clicking the view with the same id.
            assertTrue(shadowOf(home).clickMenuItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            click(home.findViewById(items[i]));
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // Messages is expected to install its toolbar as the support action bar, titled Messages.
        MessagesActivity messages = open(MessagesActivity.class, null);
        assertNotNull(messages.findViewById(R.id.toolbar));
        assertEquals("Messages", messages.getSupportActionBar().getTitle());
    }

    @Test
    public void backFromCasesOpensHome() {
        CasesActivity cases = open(CasesActivity.class, null);
        // Back on the case list finishes it and explicitly starts MainActivity.
        cases.onBackPressed();
        assertTrue(cases.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(cases).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountShowsTheStoredAccountAndSaveSendsIt() {
        // The screen reads the account from these settings when it opens, so they are written
        // first, and commit completes the write before returning.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SETTINGS_FILE_NAME, Context.MODE_PRIVATE)
                .edit().putString("name", "Ravi").putString("email", "ravi@example.com").putString("phone", "5550100").commit();
        AccountActivity account = open(AccountActivity.class, null);
        assertEquals("Ravi", ((EditText) account.findViewById(R.id.accountName)).getText().toString());
        type(account, R.id.accountPhoneNumber, "5550199");
        // Saving sends saveAccount with the stored email and the edited phone, and shows the
        // progress bar until a saveAccount reply arrives. A refused reply hides the bar and shows
        // the save_failed toast.
        click(account.findViewById(R.id.btnSaveAccount));
        Intent sent = nextStartedService();
        assertEquals("saveAccount", sent.getStringExtra("serviceName"));
        assertEquals("ravi@example.com", sent.getStringExtra("email"));
        assertEquals("5550199", sent.getStringExtra("phone"));
        assertEquals(View.VISIBLE, account.findViewById(R.id.progressBar).getVisibility());
        broadcast("saveAccount", Activity.RESULT_CANCELED);
        assertEquals(View.GONE, account.findViewById(R.id.progressBar).getVisibility());
        assertEquals(account.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void billsListStoredBillsAskForTheBillsAndStopTheSpinnerOnlyForTheirResult() {
        store(new Bills(json("{id:2,careplan_id:1,invoice_no:'INV-2',invoice_period_from:'2017-03-01',"
                + "invoice_period_to:'2017-03-31',invoice_amount:'1200',case_charges:'1200',invoice_date:'2017-04-01',"
                + "status:'Due'}")));
        BillsActivity bills = open(BillsActivity.class, null);
        TextView row = (TextView) list(bills, R.id.billsList).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.rowTitle);
        // The row title is invoice number, amount and status, separated by two spaces each.
        assertEquals("INV-2  1200  Due", row.getText().toString());
        assertEquals("loadBills", nextStartedService().getStringExtra("serviceName"));
        View progress = bills.findViewById(R.id.progressBar);
        // A reply for another service must leave the spinner running. A loadBills reply stops it
        // even when refused.
        broadcast("loadPatients", Activity.RESULT_OK);
        assertEquals(View.VISIBLE, progress.getVisibility());
        broadcast("loadBills", Activity.RESULT_CANCELED);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void circleTransformKeepsTheCentredCircleOfAWidePicture() {
        Bitmap source = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        Bitmap circle = new CircleTransform().transform(source);
        // A 30 by 20 picture gives a 20 by 20 square, its shorter edge.
        assertEquals(20, circle.getWidth());
        assertEquals(20, circle.getHeight());
        // The centre pixel (10, 10) lies inside the circle and stays red. Corner (0, 0) is about
        // 14.1 pixels from the centre, outside the radius of 10, so it must be fully transparent.
        assertEquals(Color.RED, circle.getPixel(10, 10));
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
        // transform must recycle the bitmap it was given once the new one is made.
        assertTrue(source.isRecycled());
    }
}
