/*
 * Declares accessor pairs for a comment on a care plan: the text, the author's id, name and type,
 * and the careplanId it belongs to. Here createdAt is a string, not a Date as in the work log
 * records.
 */
package io.realm;

public interface CommentsRealmProxyInterface {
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
    public String realmGet$userType();
    public void realmSet$userType(String value);
    public long realmGet$careplanId();
    public void realmSet$careplanId(long value);
}
