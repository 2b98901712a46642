package com.gd.gdinfo;

import android.content.Context;
import android.provider.Settings;

/**
 * Device facts the SDK sends with its requests.
 */
public class GDInfo {
    private static GDInfo instance;

    public static synchronized GDInfo getInstance() {
        if (instance == null) {
            instance = new GDInfo();
        }
        return instance;
    }

    /** The device's Android ID. */
    public String getMachineID(Context context) {
        // Read afresh on every call; nothing is cached here.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
