/*
 * Declares accessor pairs for a disposition on a care plan. It has the comment, author and
 * careplanId fields of the comment record, without userType, plus a status and a dispositionDate;
 * both dates are strings.
 */
package io.realm;

public interface DispositionsRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$comment();
    public void realmSet$comment(String value);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public long realmGet$userId();
    public void realmSet$userId(long value);
    public String realmGet$userName();
    public void realmSet$userName(String value);
    public long realmGet$careplanId();
    public void realmSet$careplanId(long value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public String realmGet$dispositionDate();
    public void realmSet$dispositionDate(String value);
}
