package com.belretia.sdk.classes;

/**
 * Reply to sending a verification code to a mobile number.
 */
public class UpdateMobileResponse extends CitrusUMResponse {
}
