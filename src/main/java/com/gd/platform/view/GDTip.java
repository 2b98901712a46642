/*
 * Wraps an AlertDialog.Builder: set the message and the button, chaining the calls since each
 * returns this, then call show.
 */
package com.gd.platform.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.gd.utils.ResLoader;

/**
 * A message dialog with one button.
 */
public class GDTip {
    /**
     * Runs when the button is tapped; the dialog closes on that tap, as AlertDialog buttons do.
     */
    public interface SingleListener {
        void onPositive();
    }

    private final Activity activity;
    private final AlertDialog.Builder builder;

    public GDTip(Activity activity) {
        this.activity = activity;
        // Not cancelable, so back presses and outside taps leave it open and the button is the
        // only way out.
        builder = new AlertDialog.Builder(activity).setCancelable(false);
    }

    public GDTip setMessageStr(String message) {
        builder.setMessage(message);
        return this;
    }

    /** The button, labelled with the string named resName. */
    public GDTip setOnSingleListener(String resName, final SingleListener listener) {
        // The label is null when the app has no string of that name.
        builder.setPositiveButton(ResLoader.getString(activity, resName), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onPositive();
            }
        });
        return this;
    }

    public void show() {
        builder.show();
    }
}
