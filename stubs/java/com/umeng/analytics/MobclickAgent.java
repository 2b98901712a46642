/*
 * Stand-in for UMeng analytics (no UMeng service here): the calls UMengAnalyzer makes, written to
 * the log under the tag "UMeng" instead of being sent.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    protected static boolean debug;

    protected static void log(String call) {
        // Dropped unless debug mode is on; UMeng sends regardless.
        if (debug)
            Log.i("UMeng", call);
    }

    public static void onEvent(Context context, String eventId) {
        log("onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        log("onEvent " + eventId + " " + attributes);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        log("onEventValue " + eventId + " " + attributes + " " + value);
    }

    public static void onKillProcess(Context context) {
        log("onKillProcess");
    }
}
