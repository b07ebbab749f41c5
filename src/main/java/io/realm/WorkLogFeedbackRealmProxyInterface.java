/*
 * Declares accessor pairs for feedback on one work log. It holds the ids of the work log and its
 * case, a comment, the customer's name, a rating and a Date creation time.
 */
package io.realm;

import java.util.Date;

public interface WorkLogFeedbackRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public long realmGet$worklogId();
    public void realmSet$worklogId(long value);
    public long realmGet$caseID();
    public void realmSet$caseID(long value);
    public String realmGet$comment();
    public void realmSet$comment(String value);
    public String realmGet$customerName();
    public void realmSet$customerName(String value);
    /**
     * Rating is a float, so fractional scores fit; no range is set here.
     */
    public float realmGet$rating();
    public void realmSet$rating(float value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
}
