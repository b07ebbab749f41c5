package com.belretia.sdk.login;

/**
 * Specifies the extent to which Citrus' APIs are allowed to access resources and perform actions.
 */
public enum AccessType {
    /**
     * Full access.
     */
    FULL,
    /**
     * Limited access.
     */
    LIMITED
}
