/*
 * Process-wide registry of the SDK's open activities: screens add themselves when created and
 * remove themselves when destroyed, and finishActivitys closes whatever is still listed.
 */
package com.gd.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK's open screens so that leaving the SDK can close them all.
 */
public class GDApplication {
    private static GDApplication instance;
    private final List<Activity> activitys = new ArrayList<>();

    public static synchronized GDApplication getInstance() {
        if (instance == null) {
            instance = new GDApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activitys.add(activity);
    }

    public void removeActivity(Activity activity) {
        activitys.remove(activity);
    }

    public void finishActivitys() {
        // Loops over a copy, so removals during finishing cannot disturb the loop; removing an
        // activity that is already gone does nothing.
        for (Activity activity : new ArrayList<>(activitys)) {
            activity.finish();
        }
        activitys.clear();
    }
}
