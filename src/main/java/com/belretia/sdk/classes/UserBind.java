package com.belretia.sdk.classes;

/**
 * Reply to binding a user (or setting or resetting a password): the user's name on the server.
 */
public class UserBind {
    /**
     * There is no getter. UserService.fetchUserId reads the user name from the raw JSON instead.
     */
    private String username;
}
