package com.gd.sdk.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the newest FCM token in the "gd_fcm_token" store under the key "fcm_token".
 */
public class GDFCMTokenShare {
    private String FILE_NAME="gd_fcm_token";
    private String FCM_TOKEN="fcm_token";

    private SharedPreferences mSharedPreferences;

    public GDFCMTokenShare(Context c) {
        mSharedPreferences = c.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void save(String token) {
        // apply writes in the background; each save replaces the previous token.
        mSharedPreferences.edit().putString(FCM_TOKEN, token).apply();
    }
}
