package com.belretia.sdk;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

/**
 * A wallet user. Field names are the JSON keys of the server's "userDetails".
 */
public class CitrusUser {
    private String firstName;
    private String lastName;
    private String email;
    private String mobileNo;
    private Address address;

    /**
     * A user known by email or mobile number only, e.g. the receiver of money.
     */
    public CitrusUser(String emailId, String mobileNo) {
        this.email = emailId;
        this.mobileNo = mobileNo;
    }

    public static CitrusUser fromJSONObject(JSONObject jsonObject) {
        return fromJSONObject(jsonObject, true);
    }

    /**
     * @param nestedAddress true when the address is an "address" object; false when its parts are
     *                      flat keys of the user (addressStreet1, addressCity ...), as in a
     *                      transaction message (read only when addressStreet1 is present)
     * @return the user, or null for a null object or keys of the wrong type
     */
    public static CitrusUser fromJSONObject(JSONObject jsonObject, boolean nestedAddress) {
        if (jsonObject == null) {
            return null;
        }
        try {
            // Gson fills fields by name, so a nested "address" object must use street1, street2,
            // city, state, country and zip. Keys that match no field are ignored.
            CitrusUser user = new Gson().fromJson(jsonObject.toString(), CitrusUser.class);
            // Flat keys replace any address Gson read. Missing parts become "" through optString,
            // not null.
            if (!nestedAddress && jsonObject.has("addressStreet1")) {
                user.address = new Address(jsonObject.optString("addressStreet1"), jsonObject.optString("addressStreet2"),
                        jsonObject.optString("addressCity"), jsonObject.optString("addressState"),
                        jsonObject.optString("addressCountry"), jsonObject.optString("addressZip"));
            }
            return user;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * The getter's name differs from the JSON key "email" it is read from.
     */
    public String getEmailId() {
        return email;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public Address getAddress() {
        return address;
    }

    public static class Address {
        private String street1;
        private String street2;
        private String city;
        private String state;
        private String country;
        private String zip;

        public Address(String street1, String street2, String city, String state, String country, String zip) {
            this.street1 = street1;
            this.street2 = street2;
            this.city = city;
            this.state = state;
            this.country = country;
            this.zip = zip;
        }

        public String getStreet1() {
            return street1;
        }

        public String getStreet2() {
            return street2;
        }

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getState() {
            return state;
        }

        public String getZip() {
            return zip;
        }
    }
}
