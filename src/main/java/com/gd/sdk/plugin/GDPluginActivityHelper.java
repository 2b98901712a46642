/*
 * Launches SDK screens by class name; each public overload funnels into one private method that
 * attaches the optional argument and adds the new-task flag when it is needed.
 */
package com.gd.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Starts an SDK screen by class name. Its arguments go in the extra "PROXY_INTENT_DATA".
 */
public class GDPluginActivityHelper {
    public static final String PROXY_INTENT_DATA = "PROXY_INTENT_DATA";

    public static void startActivity(Context context, String className) {
        // The cast picks the private overload, since a bare null would match both the HashMap and
        // the String overloads.
        startActivity(context, className, (Serializable) null);
    }

    public static void startActivity(Context context, String className, HashMap<String, String> map) {
        startActivity(context, className, (Serializable) map);
    }

    public static void startActivity(Context context, String className, String json) {
        startActivity(context, className, (Serializable) json);
    }

    private static void startActivity(Context context, String className, Serializable data) {
        Intent intent = new Intent();
        intent.setClassName(context, className);
        // Without data no extra is set, so the screen finds none under PROXY_INTENT_DATA.
        if (data != null) {
            intent.putExtra(PROXY_INTENT_DATA, data);
        }
        // A context that isn't an Activity has no task to join, so Android requires
        // FLAG_ACTIVITY_NEW_TASK to start the screen.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
