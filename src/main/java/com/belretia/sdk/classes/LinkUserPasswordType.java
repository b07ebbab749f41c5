package com.belretia.sdk.classes;

/**
 * Says how the password was obtained, or that there is none.
 */
public enum LinkUserPasswordType {
    /**
     * Password is obtained through OTP
     */
    OTP,
    /**
     * Password is normal password
     */
    PASSWORD,
    /**
     * No password
     */
    NONE
}
