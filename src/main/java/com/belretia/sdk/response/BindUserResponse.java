package com.belretia.sdk.response;

/**
 * Reply to binding a user to the merchant.
 */
public class BindUserResponse {
}
