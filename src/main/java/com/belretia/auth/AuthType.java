package com.belretia.auth;

/**
 * How a user signs in. The names are the OAuth grant types sent to the token endpoint.
 */
public enum AuthType {
    /**
     * signIn passes these to UserService.signIn: signInWithPassword uses password and
     * signInWithOtp uses onetimepass.
     */
    password, onetimepass
}
