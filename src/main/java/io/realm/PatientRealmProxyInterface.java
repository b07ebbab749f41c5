/*
 * Declares a getter and setter pair for each field of a patient. These cover name, gender, age and
 * weight, a street address split into area, city, state and zipcode, contact numbers, email, the
 * enquirer's name, sync fields, a string patient identifier and map coordinates.
 */
package io.realm;

import java.util.Date;

public interface PatientRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$firstName();
    public void realmSet$firstName(String value);
    public String realmGet$lastName();
    public void realmSet$lastName(String value);
    public String realmGet$gender();
    public void realmSet$gender(String value);
    /**
     * Age and weight are strings, so no numeric type or range is enforced here.
     */
    public String realmGet$patientAge();
    public void realmSet$patientAge(String value);
    public String realmGet$patientWeight();
    public void realmSet$patientWeight(String value);
    public String realmGet$streetAddress();
    public void realmSet$streetAddress(String value);
    public String realmGet$area();
    public void realmSet$area(String value);
    public String realmGet$city();
    public void realmSet$city(String value);
    public String realmGet$state();
    public void realmSet$state(String value);
    public String realmGet$zipcode();
    public void realmSet$zipcode(String value);
    public String realmGet$contactNumber();
    public void realmSet$contactNumber(String value);
    public String realmGet$alternatePhone();
    public void realmSet$alternatePhone(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public String realmGet$enquirerName();
    public void realmSet$enquirerName(String value);
    /**
     * These sync fields have the same types as WorkLog's syncToServer and syncDate: a boolean flag
     * and a Date.
     */
    public boolean realmGet$syncToServer();
    public void realmSet$syncToServer(boolean value);
    public Date realmGet$syncDate();
    public void realmSet$syncDate(Date value);
    /**
     * patientID is a string held apart from the numeric id, so the two identifiers can differ.
     */
    public String realmGet$patientID();
    public void realmSet$patientID(String value);
    /**
     * Longitude and latitude are strings; turning them into numbers is left to the caller.
     */
    public String realmGet$longitude();
    public void realmSet$longitude(String value);
    public String realmGet$latitude();
    public void realmSet$latitude(String value);
}
