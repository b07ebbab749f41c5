/*
 * Runs back-end requests for the screens on IntentService's worker thread and reports each outcome
 * by local broadcast. onHandleIntent picks the work from the intent, sends a request through call,
 * turns the JSON answer into model objects and hands them to store, or runs savePatient or a
 * sign-in, sign-up or account save that also updates the shared settings file. call reads the
 * back-end address from those same settings on each request. Any exception a branch throws is
 * caught in one place and becomes a RESULT_CANCELED broadcast.
 */
package in.taltenia.familyapp.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.taltenia.familyapp.model.Bills;
import in.taltenia.familyapp.model.Caregiver;
import in.taltenia.familyapp.model.CaseRecord;
import in.taltenia.familyapp.model.Documents;
import in.taltenia.familyapp.model.Patient;
import in.taltenia.familyapp.model.Schedule;
import in.taltenia.familyapp.utils.Constants;

import io.realm.Realm;
import io.realm.RealmModel;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Does the screens' back-end work off the main thread, one request at a time: the "serviceName"
 * extra chooses the work. Records fetched from the back end are built with the models' JSON
 * constructors and written to Realm; every request ends in one local broadcast of ACTION with
 * "resultCode" (RESULT_OK or RESULT_CANCELED), "serviceName" and "resultValue" (records stored,
 * 1 for a save or sign-in, 0 on failure).
 */
public class DataSyncService extends IntentService {

    /**
     * Receivers filter on this action and tell results apart by the serviceName extra.
     */
    public static final String ACTION = "in.taltenia.familyapp.service";

    public DataSyncService() {
        super("DataSyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing serviceName extra is null, and a switch on a null String throws
        // NullPointerException inside the try, so it ends as a failed broadcast carrying a null
        // serviceName.
        String serviceName = intent.getStringExtra("serviceName");
        SharedPreferences settings = getSharedPreferences(Constants.SETTINGS_FILE_NAME, Constants.MODE_PRIVATE);
        int resultValue = 0;
        // Set only after a branch finishes without throwing; it alone decides RESULT_OK, because
        // resultValue is also 0 for a successful fetch that returned no records.
        boolean done = false;
        try {
            // Every record of one request is built before any is stored, so one unreadable record
            // leaves the store untouched.
            List<RealmModel> records = new ArrayList<>();
            JsonObject body = new JsonObject();
            switch (serviceName) {
                case "loadCases":
                    // type is URL-encoded so spaces or & stay inside one query value; a missing
                    // type extra is null, and URLEncoder.encode throws NullPointerException on it.
                    JsonObject cases = call("GET", "cases?type=" + URLEncoder.encode(intent.getStringExtra("type"), "UTF-8"), null).getAsJsonObject();
                    // All four arrays must be present: getAsJsonArray on a missing key returns
                    // null and the for-each loop throws NullPointerException.
                    for (JsonElement e : cases.getAsJsonArray("patients")) records.add(new Patient(e.getAsJsonObject()));
                    for (JsonElement e : cases.getAsJsonArray("caregivers")) records.add(new Caregiver(e.getAsJsonObject()));
                    for (JsonElement e : cases.getAsJsonArray("schedules")) records.add(new Schedule(e.getAsJsonObject()));
                    for (JsonElement e : cases.getAsJsonArray("cases")) records.add(new CaseRecord(e.getAsJsonObject()));
                    // Returns the total across all four arrays, e.g. 2 patients, 1 caregiver, 3
                    // schedules and 2 cases give 8.
                    resultValue = store(records);
                    break;
                case "getDocuments":
                    // A missing caregiverId extra asks for caregiver_id=0.
                    for (JsonElement e : call("GET", "documents?caregiver_id=" + intent.getLongExtra("caregiverId", 0), null).getAsJsonArray()) {
                        records.add(new Documents(e.getAsJsonObject()));
                    }
                    resultValue = store(records);
                    break;
                case "loadPatients":
                    for (JsonElement e : call("GET", "patients", null).getAsJsonArray()) records.add(new Patient(e.getAsJsonObject()));
                    resultValue = store(records);
                    break;
                case "loadBills":
                    for (JsonElement e : call("GET", "bills", null).getAsJsonArray()) records.add(new Bills(e.getAsJsonObject()));
                    resultValue = store(records);
                    break;
                case "savePatient":
                    // A missing patientId extra looks for id 0; savePatient throws when that
                    // patient is not stored.
                    resultValue = savePatient(intent.getLongExtra("patientId", 0));
                    break;
                case "signIn":
                    body.addProperty("org_code", intent.getStringExtra("orgCode"));
                    body.addProperty("email", intent.getStringExtra("email"));
                    body.addProperty("password", intent.getStringExtra("password"));
                    // Settings change only after a 200 answer: if any of the four fields is
                    // missing, get returns null and the chain throws before apply, so signedIn and
                    // the earlier values stay as they were.
                    JsonObject account = call("POST", "signin", body).getAsJsonObject();
                    settings.edit().putBoolean("signedIn", true)
                            .putString("orgCode", account.get("org_code").getAsString())
                            .putString("email", account.get("email").getAsString())
                            .putString("name", account.get("name").getAsString())
                            .putString("phone", account.get("phone").getAsString()).apply();
                    resultValue = 1;
                    break;
                case "signUp":
                    body.addProperty("org_code", intent.getStringExtra("orgCode"));
                    for (String key : new String[]{"name", "email", "phone", "password"}) {
                        body.addProperty(key, intent.getStringExtra(key));
                    }
                    // The answer is parsed by call but not used; only the 200 status matters.
                    call("POST", "signup", body);
                    resultValue = 1;
                    break;
                case "saveAccount":
                    // current_email is taken from settings and sent alongside the new email, so
                    // the back end receives both the old and the new address.
                    body.addProperty("org_code", settings.getString("orgCode", ""));
                    body.addProperty("current_email", settings.getString("email", ""));
                    for (String key : new String[]{"name", "email", "phone"}) {
                        body.addProperty(key, intent.getStringExtra(key));
                    }
                    call("POST", "account", body);
                    // Local settings change only after the back end accepted the save, so a failed
                    // request keeps the old name, email and phone.
                    settings.edit().putString("name", intent.getStringExtra("name"))
                            .putString("email", intent.getStringExtra("email"))
                            .putString("phone", intent.getStringExtra("phone")).apply();
                    resultValue = 1;
                    break;
                default:
                    // Thrown inside the try, so an unknown name also ends in a RESULT_CANCELED
                    // broadcast.
                    throw new IllegalArgumentException("Unknown serviceName " + serviceName);
            }
            done = true;
        } catch (IOException | ParseException | RuntimeException e) {
            // A refusal, an unreachable back end or a record the models can't read: nothing stored.
            Log.e(Constants.TAG, "DataSyncService " + serviceName + " failed", e);
            resultValue = 0;
        }
        // Built after success and after any caught failure, so a waiting screen hears back in both
        // cases.
        Intent result = new Intent(ACTION);
        result.putExtra("resultCode", done ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        result.putExtra("serviceName", serviceName);
        result.putExtra("resultValue", resultValue);
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
    }

    /** Writes all records in one transaction, so a fetch is stored whole or not at all. */
    private int store(List<RealmModel> records) {
        // Opened and closed in each call, since a Realm instance belongs to the thread that opened
        // it, here the worker thread.
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            // Objects whose primary key is already stored are overwritten, so a refetch replaces
            // records instead of duplicating them; an empty list commits an empty transaction.
            realm.copyToRealmOrUpdate(records);
            realm.commitTransaction();
        } finally {
            realm.close();
        }
        // Counts the records passed in, including those that replaced stored copies, so 0 means
        // the fetch returned nothing.
        return records.size();
    }

    /** Sends the patient as the screen stored it, then marks it as in step with the back end. */
    private int savePatient(long patientId) throws IOException {
        Realm realm = Realm.getDefaultInstance();
        try {
            // Read from this same Realm instance so that the setters below write to the managed
            // object.
            Patient patient = realm.where(Patient.class).equalTo("id", patientId).findFirst();
            if (patient == null) {
                throw new IllegalArgumentException("No stored patient " + patientId);
            }
            // The request runs outside any write transaction, so no Realm write is held open while
            // the network answers; the sync fields change only after call saw a 200.
            call("POST", "patients/" + patientId, patient.toJson());
            realm.beginTransaction();
            patient.setSyncToServer(true);
            // When call throws, this transaction is never started and the record keeps its earlier
            // sync state.
            patient.setSyncDate(new Date());
            realm.commitTransaction();
        } finally {
            realm.close();
        }
        return 1;
    }

    /**
     * One request to the back end at the "api_url" setting (Constants.API_URL when unset); any
     * answer but 200 is an IOException.
     */
    private JsonElement call(String method, String path, JsonObject body) throws IOException {
        // Read on every request and not cached; path is appended directly, e.g. the base plus
        // "bills", so the base has to end with the separator.
        String apiUrl = getSharedPreferences(Constants.SETTINGS_FILE_NAME, Constants.MODE_PRIVATE)
                .getString("api_url", Constants.API_URL);
        HttpURLConnection connection = (HttpURLConnection) new URL(apiUrl + path).openConnection();
        try {
            // Each timeout is 15 seconds; hitting either raises SocketTimeoutException, which is
            // an IOException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // The body has to be written before getResponseCode, because asking for the
                // response sends the request and closes the output side.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes("UTF-8"));
                }
            }
            // Every other status, including 201 or 204, counts as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(method + " " + path + " answered " + connection.getResponseCode());
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                // A body that is not valid JSON makes Gson throw a RuntimeException, which
                // onHandleIntent catches like any other failure.
                return new JsonParser().parse(reader);
            }
        } finally {
            // Runs only after the body has been fully parsed, because the return inside the try
            // finishes reading first.
            connection.disconnect();
        }
    }
}
