package com.belretia.sdk.classes;

/**
 * Reply to verifying a mobile number's code.
 */
public class VerifyMobileResponse extends CitrusUMResponse {
}
