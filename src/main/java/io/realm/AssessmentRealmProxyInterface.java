/*
 * Declares a getter and setter pair for each stored field of an assessment: a numeric id, case and
 * user ids, the form's data and type as strings, and a Date creation time.
 */
package io.realm;

import java.util.Date;

public interface AssessmentRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public long realmGet$caseID();
    public void realmSet$caseID(long value);
    public long realmGet$userId();
    public void realmSet$userId(long value);
    public String realmGet$formData();
    public void realmSet$formData(String value);
    public String realmGet$formType();
    public void realmSet$formType(String value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
}
