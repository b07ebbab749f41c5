package com.belretia.sdk.classes;

/**
 * Reply to linking a user to the merchant.
 */
public class LinkUserResponse extends CitrusUMResponse {
}
