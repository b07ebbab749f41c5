/*
 * Declares one linked-user profile lookup, taking an email and a mobile number.
 */
package com.belretia.sdk.model.fragmentModel;

public interface IGetStartedModel {
    void linkUserGetProfile(String email, String mobile);
}
