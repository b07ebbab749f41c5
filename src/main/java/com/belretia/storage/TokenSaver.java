package com.belretia.storage;

import android.content.Context;

import org.json.JSONObject;

/**
 * Writes a token as plain JSON text into the "UserStorage" preferences, under the key given,
 * where TokenStore.getToken reads it back.
 */
public class TokenSaver {

    private final Context context;
    private final String key;

    /**
     * The sign-in id and secret name the client the token was issued to; they are not stored.
     */
    public TokenSaver(Context context, String key, String signInId, String signInSecret) {
        this.context = context;
        this.key = key;
    }

    public void save(JSONObject token) {
        // Replaces any token under the same key. apply updates the in-memory preferences at once
        // and writes the file in the background.
        context.getSharedPreferences("UserStorage", Context.MODE_PRIVATE).edit()
            .putString(key, token.toString()).apply();
    }
}
