package com.gd.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Plays Android's part for the SDK screens: starts the next one a host asked for, finds its views. */
public class Screens {
    public static Activity next(Activity host) throws Exception {
        // Takes the earliest start request the host has not handed out yet; with none left, launch
        // fails on a null intent.
        return launch(shadowOf(host).getNextStartedActivity()).get();
    }

    /** Launches the activity an intent names, as Android would. */
    public static ActivityController<? extends Activity> launch(Intent intent) throws Exception {
        // The named class must load in the test and be an Activity, or this throws.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume, as a real launch would.
        return Robolectric.buildActivity(type, intent).setup();
    }

    public static LinearLayout column(Activity screen) {
        // The SDK screens build their views in code, with one LinearLayout as the content view's
        // only child.
        return (LinearLayout) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    public static void click(Activity screen, String text) {
        LinearLayout column = column(screen);
        for (int i = 0; i < column.getChildCount(); i++) {
            // The first button whose text matches exactly is clicked; none at all fails the test.
            if (column.getChildAt(i) instanceof Button && ((Button) column.getChildAt(i)).getText().toString().equals(text)) {
                column.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Signs in on the login screen the host has just asked for. */
    public static Activity login(Activity host, String account) throws Exception {
        Activity screen = next(host);
        ((EditText) column(screen).getChildAt(0)).setText(account);
        click(screen, "Login");
        return screen;
    }
}
