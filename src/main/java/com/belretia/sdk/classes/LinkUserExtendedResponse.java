package com.belretia.sdk.classes;

/**
 * The user found for an email and mobile number, and how that user may sign in.
 */
public class LinkUserExtendedResponse {
    /**
     * These linked values, not the requested mobile, are what signInWithLinkedUser sends.
     */
    private String linkUserEmail;
    private String linkUserMobile;
    private String requestedMobile;
    /**
     * May be null when the reply lacks it. Check before switching on it.
     */
    private LinkUserSignInType linkUserSignInType;

    public String getLinkUserEmail() {
        return linkUserEmail;
    }

    public String getLinkUserMobile() {
        return linkUserMobile;
    }

    /**
     * @return the mobile number the lookup was asked for, which may differ from the linked one
     */
    public String getRequestedMobile() {
        return requestedMobile;
    }

    public LinkUserSignInType getLinkUserSignInType() {
        return linkUserSignInType;
    }
}
