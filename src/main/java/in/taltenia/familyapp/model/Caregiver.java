/*
 * Holds one caregiver profile as a Realm record keyed by the back end's numeric id, filled from a
 * server JSON object and read back through getters for display. There are no setters, so a stored
 * record changes only when a server copy with the same id is stored over it.
 */
package in.taltenia.familyapp.model;

import com.google.gson.JsonObject;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A caregiver's profile, stored under the server's id (Schedule.caregiverID points at it).
 */
public class Caregiver extends RealmObject {

    /**
     * With copyToRealmOrUpdate, as DataSyncService stores it, a caregiver whose id is already held
     * overwrites that record instead of adding a second one.
     */
    @PrimaryKey
    private long id;
    private String firstName;
    private String lastName;
    private String gender;
    private String mobileNumber;
    private String email;
    private String employeeId;
    private int specializationId;
    private String specialization;
    private String qualification;
    private String collegeName;
    private String workStatus;
    private String experience;
    private String languagesKnown;
    private String maritalStatus;
    private String bloodGroup;
    private String currentAddress;
    private String currentState;
    private String currentCity;
    private String currentCountry;
    private String dateOfBirth;
    private String managerName;
    private String profileImage;

    /**
     * Realm needs a public no-argument constructor to create managed instances; it leaves every
     * field at its default.
     */
    public Caregiver() {
    }

    /**
     * Builds a caregiver from a server JSON object. Every key read here must be present, except
     * mobile_number, college_name, languages_known, date_of_birth ("yyyy-MM-dd HH:mm:ss") and
     * profile_image (a URL): each becomes "" when absent, which the profile screen reads as "not
     * given".
     */
    public Caregiver(JsonObject jsonObject) {
        // A missing required key makes get return null, so the getAs call throws
        // NullPointerException and DataSyncService's catch drops the whole fetch before anything
        // is stored.
        id = jsonObject.get("id").getAsLong();
        firstName = jsonObject.get("first_name").getAsString();
        lastName = jsonObject.get("last_name").getAsString();
        gender = jsonObject.get("gender").getAsString();
        // The null check covers only an absent key; a key sent with a JSON null value yields
        // Gson's JsonNull, whose getAsString throws, as it does for the unchecked keys.
        mobileNumber = jsonObject.get("mobile_number") != null ? jsonObject.get("mobile_number").getAsString() : "";
        email = jsonObject.get("email").getAsString();
        employeeId = jsonObject.get("employee_id").getAsString();
        // Gson's getAsInt also accepts a numeric string, so "7" gives 7; text that is not a number
        // throws NumberFormatException.
        specializationId = jsonObject.get("specialization_id").getAsInt();
        specialization = jsonObject.get("specialization").getAsString();
        qualification = jsonObject.get("qualification").getAsString();
        collegeName = jsonObject.get("college_name") != null ? jsonObject.get("college_name").getAsString() : "";
        workStatus = jsonObject.get("work_status").getAsString();
        experience = jsonObject.get("experience").getAsString();
        languagesKnown = jsonObject.get("languages_known") != null ? jsonObject.get("languages_known").getAsString() : "";
        maritalStatus = jsonObject.get("marital_status").getAsString();
        bloodGroup = jsonObject.get("blood_group").getAsString();
        currentAddress = jsonObject.get("current_address").getAsString();
        currentState = jsonObject.get("current_state").getAsString();
        currentCity = jsonObject.get("current_city").getAsString();
        currentCountry = jsonObject.get("current_country").getAsString();
        // Kept as the raw string instead of being parsed, so a malformed date never fails this
        // constructor; whoever reads getDateOfBirth has to parse it.
        dateOfBirth = jsonObject.get("date_of_birth") != null ? jsonObject.get("date_of_birth").getAsString() : "";
        managerName = jsonObject.get("manager_name").getAsString();
        profileImage = jsonObject.get("profile_image") != null ? jsonObject.get("profile_image").getAsString() : "";
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getSpecialization() {
        return specialization;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public String getExperience() {
        return experience;
    }

    public String getLanguagesKnown() {
        return languagesKnown;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    /**
     * Gives "" instead of null when the server sent no image, so a caller should test for an empty
     * string.
     */
    public String getProfileImage() {
        return profileImage;
    }
}
