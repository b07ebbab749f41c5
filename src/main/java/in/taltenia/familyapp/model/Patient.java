/*
 * Represents a patient as a Realm record that is filled from server JSON, edited on the device and
 * turned back into JSON for upload. The JSON constructor reads server keys into the fields;
 * setters let a screen change name, gender, age, weight and address; setSyncToServer and
 * setSyncDate record the upload state; toJson writes the server keys back out. Contact number,
 * email, enquirer name and patientID have no setters, so no edit made through this class changes
 * them.
 */
package in.taltenia.familyapp.model;

import com.google.gson.JsonObject;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A patient stored under the server's id as primary key (CaseRecord.patientId points at it); the
 * string patientID is the back end's own patient code. syncToServer is false while an edit made
 * here has not reached the back end.
 */
public class Patient extends RealmObject {

    /**
     * Holds the server's id; DataSyncService.savePatient looks the record up by it and posts it to
     * patients/ followed by this id.
     */
    @PrimaryKey
    private long id;
    private String firstName;
    private String lastName;
    private String gender;
    private String patientAge;
    private String patientWeight;
    private String streetAddress;
    private String area;
    private String city;
    private String state;
    private String zipcode;
    private String contactNumber;
    private String alternatePhone;
    private String email;
    private String enquirerName;
    /**
     * toJson leaves this flag and syncDate out, so the upload state stays on the device.
     */
    private boolean syncToServer;
    /**
     * Time of the last successful upload; the JSON constructor does not set it, so it stays null
     * until savePatient sets it.
     */
    private Date syncDate;
    private String patientID;
    private String longitude;
    private String latitude;

    public Patient() {
    }

    /**
     * Builds a patient from a server JSON object. Every key read here must be present, except
     * alternate_phone, longitude and latitude, which become "" when absent.
     */
    public Patient(JsonObject jsonObject) {
        // A missing required key makes get return null and the getAs call throw, which fails the
        // whole loadCases or loadPatients batch before anything is stored.
        id = jsonObject.get("id").getAsLong();
        firstName = jsonObject.get("first_name").getAsString();
        lastName = jsonObject.get("last_name").getAsString();
        gender = jsonObject.get("gender").getAsString();
        patientAge = jsonObject.get("patient_age").getAsString();
        patientWeight = jsonObject.get("patient_weight").getAsString();
        streetAddress = jsonObject.get("street_address").getAsString();
        area = jsonObject.get("area").getAsString();
        city = jsonObject.get("city").getAsString();
        state = jsonObject.get("state").getAsString();
        zipcode = jsonObject.get("zipcode").getAsString();
        contactNumber = jsonObject.get("contact_number").getAsString();
        // Only an absent key becomes ""; a key present with a JSON null value reaches getAsString
        // on a JsonNull and throws.
        alternatePhone = jsonObject.get("alternate_phone") != null ? jsonObject.get("alternate_phone").getAsString() : "";
        email = jsonObject.get("email").getAsString();
        enquirerName = jsonObject.get("enquirer_name").getAsString();
        patientID = jsonObject.get("patient_id").getAsString();
        longitude = jsonObject.get("longitude") != null ? jsonObject.get("longitude").getAsString() : "";
        latitude = jsonObject.get("latitude") != null ? jsonObject.get("latitude").getAsString() : "";
        // Built from server data, so already in step with it.
        syncToServer = true;
    }

    public long getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Setters on a managed record have to run inside a Realm write transaction, as savePatient
     * does for the sync fields.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public String getPatientWeight() {
        return patientWeight;
    }

    public void setPatientWeight(String patientWeight) {
        this.patientWeight = patientWeight;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getEnquirerName() {
        return enquirerName;
    }

    public void setSyncToServer(boolean syncToServer) {
        this.syncToServer = syncToServer;
    }

    public void setSyncDate(Date syncDate) {
        this.syncDate = syncDate;
    }

    /**
     * The record as the back end sends it, under the keys the JSON constructor reads, for pushing
     * an edit back.
     */
    public JsonObject toJson() {
        // Optional fields go out as "" when the server never sent them, because the constructor
        // stored "" in their place.
        JsonObject json = new JsonObject();
        // id goes out as a number, matching the constructor's getAsLong read.
        json.addProperty("id", id);
        json.addProperty("first_name", firstName);
        json.addProperty("last_name", lastName);
        json.addProperty("gender", gender);
        json.addProperty("patient_age", patientAge);
        json.addProperty("patient_weight", patientWeight);
        json.addProperty("street_address", streetAddress);
        json.addProperty("area", area);
        json.addProperty("city", city);
        json.addProperty("state", state);
        json.addProperty("zipcode", zipcode);
        json.addProperty("contact_number", contactNumber);
        json.addProperty("alternate_phone", alternatePhone);
        json.addProperty("email", email);
        json.addProperty("enquirer_name", enquirerName);
        // patient_id carries the back end's string code, separate from the numeric id above.
        json.addProperty("patient_id", patientID);
        json.addProperty("longitude", longitude);
        json.addProperty("latitude", latitude);
        return json;
    }
}
