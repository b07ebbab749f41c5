package io.realm;

import java.util.Date;

/**
 * In this model the assessment date and time are kept as separate strings, while createdAt and
 * syncDate are Dates. The episodeID is a string apart from the numeric id. The talteniaLead field
 * is an int, not a boolean.
 */
public interface CaseRecordRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$episodeID();
    public void realmSet$episodeID(String value);
    public long realmGet$patientId();
    public void realmSet$patientId(long value);
    public String realmGet$assessmentDate();
    public void realmSet$assessmentDate(String value);
    public String realmGet$assessmentTime();
    public void realmSet$assessmentTime(String value);
    public String realmGet$assessmentNotes();
    public void realmSet$assessmentNotes(String value);
    public String realmGet$caseDescription();
    public void realmSet$caseDescription(String value);
    public String realmGet$genderPreference();
    public void realmSet$genderPreference(String value);
    public String realmGet$languagePreference();
    public void realmSet$languagePreference(String value);
    public String realmGet$specialInstructions();
    public void realmSet$specialInstructions(String value);
    public String realmGet$medicalConditions();
    public void realmSet$medicalConditions(String value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public boolean realmGet$syncToServer();
    public void realmSet$syncToServer(boolean value);
    public Date realmGet$syncDate();
    public void realmSet$syncDate(Date value);
    public int realmGet$talteniaLead();
    public void realmSet$talteniaLead(int value);
}
