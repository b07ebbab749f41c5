package com.belretia.sdk.classes;

/**
 * Reply to verifying an email OTP and updating the user's mobile number.
 */
public class LinkUserVerifyEOTPUpdateMobile extends CitrusUMResponse {
}
