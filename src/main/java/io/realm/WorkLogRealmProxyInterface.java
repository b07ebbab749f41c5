/*
 * Declares a getter and setter pair for each field of the WorkLog model, with the same names and
 * types in the same order. These are long ids, strings for the date, caregiver name, vitals and
 * routines, a boolean sync flag, and Dates for creation and sync times.
 */
package io.realm;

import java.util.Date;

public interface WorkLogRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$worklogDate();
    public void realmSet$worklogDate(String value);
    public long realmGet$caseID();
    public void realmSet$caseID(long value);
    public long realmGet$caregiverId();
    public void realmSet$caregiverId(long value);
    public String realmGet$caregiverName();
    public void realmSet$caregiverName(String value);
    public String realmGet$vitals();
    public void realmSet$vitals(String value);
    public String realmGet$routines();
    public void realmSet$routines(String value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    /**
     * WorkLog's JSON constructor sets this flag to true.
     */
    public boolean realmGet$syncToServer();
    public void realmSet$syncToServer(boolean value);
    public Date realmGet$syncDate();
    public void realmSet$syncDate(Date value);
}
