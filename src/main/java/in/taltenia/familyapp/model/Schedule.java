package in.taltenia.familyapp.model;

import com.google.gson.JsonObject;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A visit of a case (caseID), stored under the server's id; caregiverID is 0 until a caregiver
 * is assigned.
 */
public class Schedule extends RealmObject {

    /**
     * Realm treats this as the primary key, so copyToRealmOrUpdate replaces the stored schedule
     * with the same server id instead of adding a second one.
     */
    @PrimaryKey
    private long id;
    private long caseID;
    private long scheduleID;
    private long patientID;
    private long caregiverID;
    private String scheduleType;
    private long serviceRequired;
    private String scheduleDate;
    private String startTime;
    private String endTime;
    private String serviceName;
    private String notes;
    private String caregiverName;
    private Date createdAt;
    private String status;
    private String shift;
    private int chargeable;
    private boolean syncToServer;
    private Date syncDate;

    /**
     * Realm needs a public no-argument constructor to create managed instances.
     */
    public Schedule() {
    }

    /**
     * Builds a schedule from a server JSON object. Every key read here must be present, except
     * caregiver_id (0 when absent), caregiver_name and notes ("" when absent). schedule_date is
     * "yyyy-MM-dd" and created_at "yyyy-MM-dd HH:mm:ss" in the device's time zone.
     */
    public Schedule(JsonObject jsonObject) throws ParseException {
        id = jsonObject.get("id").getAsLong();
        caseID = jsonObject.get("case_id").getAsLong();
        scheduleID = jsonObject.get("schedule_id").getAsLong();
        patientID = jsonObject.get("patient_id").getAsLong();
        // 0 while no caregiver is assigned yet.
        caregiverID = jsonObject.get("caregiver_id") != null ? jsonObject.get("caregiver_id").getAsLong() : 0;
        scheduleType = jsonObject.get("schedule_type").getAsString();
        serviceRequired = jsonObject.get("service_required").getAsLong();
        scheduleDate = jsonObject.get("schedule_date").getAsString();
        startTime = jsonObject.get("start_time").getAsString();
        endTime = jsonObject.get("end_time").getAsString();
        serviceName = jsonObject.get("service_name").getAsString();
        // Only an absent key gets the "" default. A key present with JSON null comes back as
        // JsonNull, not null, and getAsString throws.
        notes = jsonObject.get("notes") != null ? jsonObject.get("notes").getAsString() : "";
        caregiverName = jsonObject.get("caregiver_name") != null ? jsonObject.get("caregiver_name").getAsString() : "";
        status = jsonObject.get("status").getAsString();
        shift = jsonObject.get("shift").getAsString();
        chargeable = jsonObject.get("chargeable").getAsInt();
        // Parsed in the device's default time zone. Text that doesn't match the pattern throws
        // ParseException, so no Schedule is built.
        createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(jsonObject.get("created_at").getAsString());
        // A record built from server data starts marked true.
        syncToServer = true;
    }

    public long getCaregiverID() {
        return caregiverID;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }
}
