package io.realm;

import java.util.Date;

/**
 * Declares a getter and setter pair for each field of a schedule entry. It links a case, patient
 * and caregiver by numeric ids, and holds a type, a required service, a date with start and end
 * times, a shift, notes, status, a chargeable value and sync fields.
 */
public interface ScheduleRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public long realmGet$caseID();
    public void realmSet$caseID(long value);
    /**
     * scheduleID is a second long identifier kept apart from the id above.
     */
    public long realmGet$scheduleID();
    public void realmSet$scheduleID(long value);
    /**
     * Here patientID is a long, while the patient record stores its patientID as a string.
     */
    public long realmGet$patientID();
    public void realmSet$patientID(long value);
    public long realmGet$caregiverID();
    public void realmSet$caregiverID(long value);
    public String realmGet$scheduleType();
    public void realmSet$scheduleType(String value);
    /**
     * serviceRequired is a long id, while serviceName holds the readable service as a string.
     */
    public long realmGet$serviceRequired();
    public void realmSet$serviceRequired(long value);
    /**
     * The date and the start and end times are separate strings, not Dates, so comparing or
     * ordering them depends on their text format.
     */
    public String realmGet$scheduleDate();
    public void realmSet$scheduleDate(String value);
    public String realmGet$startTime();
    public void realmSet$startTime(String value);
    public String realmGet$endTime();
    public void realmSet$endTime(String value);
    public String realmGet$serviceName();
    public void realmSet$serviceName(String value);
    public String realmGet$notes();
    public void realmSet$notes(String value);
    public String realmGet$caregiverName();
    public void realmSet$caregiverName(String value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public String realmGet$shift();
    public void realmSet$shift(String value);
    /**
     * chargeable is an int, not a boolean.
     */
    public int realmGet$chargeable();
    public void realmSet$chargeable(int value);
    public boolean realmGet$syncToServer();
    public void realmSet$syncToServer(boolean value);
    public Date realmGet$syncDate();
    public void realmSet$syncDate(Date value);
}
