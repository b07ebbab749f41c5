/*
 * Declares a getter and setter pair for each field of a caregiver profile. These cover name,
 * gender and contact details, employee id, specialization and education, work status and
 * experience, languages, personal details, current address, manager and profile image.
 */
package io.realm;

public interface CaregiverRealmProxyInterface {
    /**
     * The id is a long, like the ids that other records such as documents keep as caregiverId.
     */
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$firstName();
    public void realmSet$firstName(String value);
    public String realmGet$lastName();
    public void realmSet$lastName(String value);
    public String realmGet$gender();
    public void realmSet$gender(String value);
    public String realmGet$mobileNumber();
    public void realmSet$mobileNumber(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public String realmGet$employeeId();
    public void realmSet$employeeId(String value);
    /**
     * specializationId is an int held next to the specialization string, and nothing in this
     * interface keeps the two consistent.
     */
    public int realmGet$specializationId();
    public void realmSet$specializationId(int value);
    public String realmGet$specialization();
    public void realmSet$specialization(String value);
    public String realmGet$qualification();
    public void realmSet$qualification(String value);
    public String realmGet$collegeName();
    public void realmSet$collegeName(String value);
    public String realmGet$workStatus();
    public void realmSet$workStatus(String value);
    /**
     * Experience is a string, not a number, so no unit or range is enforced here.
     */
    public String realmGet$experience();
    public void realmSet$experience(String value);
    public String realmGet$languagesKnown();
    public void realmSet$languagesKnown(String value);
    public String realmGet$maritalStatus();
    public void realmSet$maritalStatus(String value);
    public String realmGet$bloodGroup();
    public void realmSet$bloodGroup(String value);
    public String realmGet$currentAddress();
    public void realmSet$currentAddress(String value);
    public String realmGet$currentState();
    public void realmSet$currentState(String value);
    public String realmGet$currentCity();
    public void realmSet$currentCity(String value);
    public String realmGet$currentCountry();
    public void realmSet$currentCountry(String value);
    /**
     * Date of birth is a plain string rather than a Date, so its format is whatever the caller
     * stores.
     */
    public String realmGet$dateOfBirth();
    public void realmSet$dateOfBirth(String value);
    public String realmGet$managerName();
    public void realmSet$managerName(String value);
    /**
     * profileImage is a string whose form is not fixed by this interface.
     */
    public String realmGet$profileImage();
    public void realmSet$profileImage(String value);
}
