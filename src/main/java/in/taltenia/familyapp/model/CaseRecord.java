/*
 * Holds one care case as a Realm-stored record, created either empty for Realm's own use or from a
 * server JSON object whose snake_case keys map onto the fields. The JSON constructor copies each
 * string and number field directly, parses created_at into a Date and sets syncToServer to true.
 * The patient link is stored only as patientId; the Patient object itself is left out of storage
 * and is not set by either constructor. The remaining methods are plain field accessors that do no
 * checking.
 */
package in.taltenia.familyapp.model;

import com.google.gson.JsonObject;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CaseRecord extends RealmObject {

    /**
     * Realm primary key, so each stored CaseRecord needs a distinct id; the JSON constructor takes
     * it unchanged from the server's "id" value.
     */
    @PrimaryKey
    public long id;

    private String episodeID;
    /**
     * Only this number links the case to its patient in storage; any lookup of the Patient has to
     * start from it.
     */
    public long patientId;
    @Ignore
    public Patient patient;

    private String caseDescription;                             // - Description of the case
    private String medicalConditions;                           // - Medical Condition(s)
    private String specialInstructions;                         // - Special Instructions
    private String genderPreference;                            // - Gender Preference
    private String languagePreference;                          // - Language Preference
    private String assessmentDate;                              // - Assessment Date
    private String assessmentTime;                              // - Assessment Time
    private String assessmentNotes;                             // - Assessment Notes
    private int talteniaLead;                                   // - Taltenia Lead
    private String status;                                      // - Case Status
    private Date createdAt;                                     // - Creation Date

    /**
     * Starts false for objects made with the no-argument constructor and true for objects built
     * from server JSON.
     */
    private boolean syncToServer;
    /**
     * Neither constructor sets this, so it stays null until setSyncDate is called.
     */
    private Date syncDate;

    /**
     * Realm needs a public no-argument constructor to create the objects it loads, so this must
     * stay even though it is empty.
     */
    public CaseRecord() {

    }

    /**
     * Every key read here must be present and non-null in the JSON; a missing key makes get()
     * return null and the chained call throws, and a JSON null makes the getAs call throw, so one
     * absent field rejects the whole record. talteniaLead and syncDate are never read from the
     * JSON and keep their defaults (0 and null).
     */
    public CaseRecord(JsonObject jsonObject) throws ParseException {

        id = jsonObject.get("id").getAsLong();
        episodeID = jsonObject.get("episode_id").getAsString();
        patientId = jsonObject.get("patient_id").getAsLong();
        caseDescription = jsonObject.get("case_description").getAsString();
        medicalConditions = jsonObject.get("medical_conditions").getAsString();
        specialInstructions = jsonObject.get("special_instructions").getAsString();
        genderPreference = jsonObject.get("gender_preference").getAsString();
        languagePreference = jsonObject.get("language_preference").getAsString();
        assessmentDate = jsonObject.get("assessment_date").getAsString();
        assessmentTime = jsonObject.get("assessment_time").getAsString();
        assessmentNotes = jsonObject.get("assessment_notes").getAsString();
        status = jsonObject.get("status").getAsString();
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe and
        // must not be shared between threads. The pattern has no time zone, so the text is read in
        // the device's default zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Text whose start does not match yyyy-MM-dd HH:mm:ss throws ParseException, which this
        // constructor passes on to its caller, so no record is built.
        createdAt = formatter.parse(jsonObject.get("created_at").getAsString());
        // Set last, after every field has been read, so an exception thrown earlier leaves no
        // object for the caller to use.
        syncToServer = true;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEpisodeID() {
        return episodeID;
    }

    public void setEpisodeID(String episodeID) {
        this.episodeID = episodeID;
    }

    public long getPatientId() {
        return patientId;
    }

    public void setPatientId(long patientId) {
        this.patientId = patientId;
    }

    public String getCaseDescription() {
        return caseDescription;
    }

    public void setCaseDescription(String caseDescription) {
        this.caseDescription = caseDescription;
    }

    public String getMedicalConditions() {
        return medicalConditions;
    }

    public void setMedicalConditions(String medicalConditions) {
        this.medicalConditions = medicalConditions;
    }

    public String getSpecialInstructions() {
        return specialInstructions;
    }

    public void setSpecialInstructions(String specialInstructions) {
        this.specialInstructions = specialInstructions;
    }

    public String getGenderPreference() {
        return genderPreference;
    }

    public void setGenderPreference(String genderPreference) {
        this.genderPreference = genderPreference;
    }

    public String getLanguagePreference() {
        return languagePreference;
    }

    public void setLanguagePreference(String languagePreference) {
        this.languagePreference = languagePreference;
    }

    public String getAssessmentDate() {
        return assessmentDate;
    }

    public void setAssessmentDate(String assessmentDate) {
        this.assessmentDate = assessmentDate;
    }

    public String getAssessmentTime() {
        return assessmentTime;
    }

    public void setAssessmentTime(String assessmentTime) {
        this.assessmentTime = assessmentTime;
    }

    public String getAssessmentNotes() {
        return assessmentNotes;
    }

    public void setAssessmentNotes(String assessmentNotes) {
        this.assessmentNotes = assessmentNotes;
    }

    public int getTalteniaLead() {
        return talteniaLead;
    }

    public void setTalteniaLead(int talteniaLead) {
        this.talteniaLead = talteniaLead;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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
