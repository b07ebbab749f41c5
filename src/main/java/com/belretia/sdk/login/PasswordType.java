package com.belretia.sdk.login;

/**
 * Says how the password was obtained, or that there is none.
 */
public enum PasswordType {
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
