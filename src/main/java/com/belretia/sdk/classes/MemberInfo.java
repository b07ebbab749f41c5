package com.belretia.sdk.classes;

/**
 * Whether an email or mobile number belongs to a wallet member.
 */
public class MemberInfo {
    /**
     * A primitive that defaults to false, so a reply without the field reads as not a member.
     */
    private boolean citrusMember;

    public boolean isCitrusMember() {
        return citrusMember;
    }
}
