/*
 * Labels the kind of data a request body carries.
 */
package com.belretia.sdk.wallet.http;

public enum BodyType {
    STRING, JSON, IMAGE
}
