package com.belretia.sdk.classes;

/**
 * How a looked-up user may sign in: mobile OTP, email OTP, password, either, or limited scope.
 */
public enum LinkUserSignInType {
    /**
     * Each constant's name() is the text that identifies the type. Renaming a constant changes
     * that text.
     */
    SignInTypeMOtp,
    SignInTypeEOtp,
    SignInTypePassword,
    SignInTypeMOtpOrPassword,
    SignInTypeEOtpOrPassword,
    SignInTypeLimitedScope
}
