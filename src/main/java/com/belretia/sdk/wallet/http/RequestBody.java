package com.belretia.sdk.wallet.http;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body wrapper holding a body type and its data.
 *
 * For the JSON type, non-empty string data is parsed into a JSONObject.
 */
public class RequestBody {
    private final BodyType type;
    private final Object data;

    public RequestBody(BodyType type, Object data) {
        this.type = type;

        // Only non-empty String data of the JSON type is parsed. If parsing fails, the original
        // string is kept as data.
        if (type == BodyType.JSON && (data instanceof String) && !TextUtils.isEmpty(data.toString())) {
            try {
                data = new JSONObject(data.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        this.data = data;
    }

    public Object getContent() {
        return data;
    }

    public BodyType getType() {
        return type;
    }
}
