/*
 * Declares accessor pairs for a service request: the requester's name, the service, area, city and
 * state, and a phone number and email, all strings around a long id. It has no sync flag and no
 * creation date.
 */
package io.realm;

public interface ServiceRequestRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$service();
    public void realmSet$service(String value);
    public String realmGet$area();
    public void realmSet$area(String value);
    public String realmGet$city();
    public void realmSet$city(String value);
    public String realmGet$state();
    public void realmSet$state(String value);
    public String realmGet$phoneNumber();
    public void realmSet$phoneNumber(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
}
