/*
 * Holds one work log entry as a Realm-persisted object: a caregiver's vitals and routines text for
 * a case on a given date, plus a creation time and sync fields. Instances come either from the
 * no-argument constructor and the setters, or from a server JSON object. The JSON constructor
 * copies each key in through the setters and sets syncToServer to true.
 */
package in.taltenia.familyapp.model;

import com.google.gson.JsonObject;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WorkLog extends RealmObject {

    /**
     * Realm treats id as unique, so storing a second object with the same id fails unless it is
     * written with an insert-or-update call.
     */
    @PrimaryKey
    private long id;
    /**
     * Kept as the raw worklog_date string, unlike createdAt, which is parsed into a Date.
     */
    private String worklogDate;
    private long caseID;
    private long caregiverId;
    private String caregiverName;
    private String vitals;
    private String routines;
    private Date createdAt;
    private boolean syncToServer;
    private Date syncDate;

    /**
     * Realm needs a public no-argument constructor to build the instances it reads from the
     * database.
     */
    public WorkLog() {
    }

    public WorkLog(JsonObject jsonObject) throws ParseException {
        // Gson's get returns null for an absent key, so a missing id, case_id, worklog_date,
        // caregiver_id, caregiver_name or created_at throws a NullPointerException here or below.
        setId(jsonObject.get("id").getAsLong());
        setCaseID(jsonObject.get("case_id").getAsLong());
        setWorklogDate(jsonObject.get("worklog_date").getAsString());
        setCaregiverId(jsonObject.get("caregiver_id").getAsLong());
        setCaregiverName(jsonObject.get("caregiver_name").getAsString());
        // Only vitals and routines tolerate an absent key, each falling back to an empty string.
        setVitals(jsonObject.get("vitals") != null ? jsonObject.get("vitals").getAsString() : "");
        setRoutines(jsonObject.get("routines") != null ? jsonObject.get("routines").getAsString() : "");
        // Parsed in the device's default time zone; text that does not fit the pattern throws a
        // ParseException out of the constructor. syncDate is never set here and stays null.
        setCreatedAt(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(jsonObject.get("created_at").getAsString()));
        setSyncToServer(true);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getWorklogDate() {
        return worklogDate;
    }

    public void setWorklogDate(String worklogDate) {
        this.worklogDate = worklogDate;
    }

    public long getCaseID() {
        return caseID;
    }

    public void setCaseID(long caseID) {
        this.caseID = caseID;
    }

    public long getCaregiverId() {
        return caregiverId;
    }

    public void setCaregiverId(long caregiverId) {
        this.caregiverId = caregiverId;
    }

    public String getCaregiverName() {
        return caregiverName;
    }

    public void setCaregiverName(String caregiverName) {
        this.caregiverName = caregiverName;
    }

    public String getVitals() {
        return vitals;
    }

    public void setVitals(String vitals) {
        this.vitals = vitals;
    }

    public String getRoutines() {
        return routines;
    }

    public void setRoutines(String routines) {
        this.routines = routines;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public boolean isSyncToServer() {
        return syncToServer;
    }

    public void setSyncToServer(boolean syncToServer) {
        this.syncToServer = syncToServer;
    }

    public Date getSyncDate() {
        return syncDate;
    }

    public void setSyncDate(Date syncDate) {
        this.syncDate = syncDate;
    }
}
