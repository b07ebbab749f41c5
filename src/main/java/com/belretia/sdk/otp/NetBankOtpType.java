package com.belretia.sdk.otp;

/**
 * The bank whose net banking OTP flow a card uses, as the BIN lookup reports it; UNKNOWN when it
 * names none.
 */
public enum NetBankOtpType {
    /**
     * UNKNOWN is a value like the others, so a switch over this type must handle it.
     */
    ICICI, HDFC, SBI, AXIS, KOTAK, UNKNOWN
}
