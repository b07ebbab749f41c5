/*
 * Declares accessor pairs for a document linked to a caregiver by caregiverId, holding its name
 * and a URL string.
 */
package io.realm;

public interface DocumentsRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$documentName();
    public void realmSet$documentName(String value);
    public String realmGet$documentURL();
    public void realmSet$documentURL(String value);
    public long realmGet$caregiverId();
    public void realmSet$caregiverId(long value);
}
