package com.gd.platform.app;

import android.content.Context;
import android.util.Log;

/**
 * Reports the SDK's errors to the log.
 */
public class GDAppError {
    private static final String TAG = "GDAppError";
    private static GDAppError instance;

    public static synchronized GDAppError getInstance() {
        if (instance == null) {
            instance = new GDAppError();
        }
        return instance;
    }

    /** A value the SDK needs is missing; 5001: no signed-in user. */
    public void onNull(Context context, int code) {
        // Only logs. The caller carries on, so it must handle the missing value itself.
        Log.e(TAG, "missing value, error " + code);
    }
}
