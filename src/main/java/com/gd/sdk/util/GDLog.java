package com.gd.sdk.util;

import android.util.Log;

/**
 * SDK log line, under GDDebug's tag.
 */
public class GDLog {
    private static final String TAG = "GDSDK";

    public static void log(String msg) {
        // Debug level; every SDK line uses the tag GDSDK.
        Log.d(TAG, msg);
    }
}
