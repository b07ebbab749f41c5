package com.belretia.sdk.login;

import com.belretia.sdk.classes.LinkUserSignInType;

/**
 * AvailableLoginType enumeration enlisting different login types.
 */
public enum AvailableLoginType {
    /**
     * Login With OTP
     */
    LOGIN_WITH_OTP,
    /**
     * Login With Password
     */
    LOGIN_WITH_PASSWORD,
    /**
     * Login with password or OTP
     */
    LOGIN_WITH_OTP_OR_PASSWORD,
    /**
     * Login with limited access
     */
    LOGIN_WITH_LIMITED_ACCESS,
    /**
     * Login not allowed
     */
    LOGIN_NONE;

    /**
     * Get login type based on sign in type
     *
     * @param linkUserSignInType {@link LinkUserSignInType} according to the response.
     * @return {@link AvailableLoginType} based on {@code linkUserSignInType}
     */
    public static AvailableLoginType getAvailableLoginType(LinkUserSignInType linkUserSignInType) {
        // Switching on a null linkUserSignInType throws NullPointerException, so callers must pass
        // a value.
        switch (linkUserSignInType) {
            case SignInTypeMOtp:
                return LOGIN_WITH_OTP;
            case SignInTypePassword:
                return LOGIN_WITH_PASSWORD;
            case SignInTypeMOtpOrPassword:
                return LOGIN_WITH_OTP_OR_PASSWORD;
            case SignInTypeLimitedScope:
                return LOGIN_WITH_LIMITED_ACCESS;
            // Any other sign-in type, including constants added later, maps to LOGIN_NONE rather
            // than failing.
            default:
                return LOGIN_NONE;
        }
    }

}
