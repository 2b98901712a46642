package com.valvivik.sglm;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * The start (README): Android is played by Robolectric. It starts the stand-in server, launches
 * the app from its launcher intent, launches each activity the app starts, lets time pass through
 * the splash, logo and update, and prints the log until the native game reports that the engine is
 * ready, or a dialog waits for the user. Left out of the test command; run with -Dtest=StartGame.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void start() throws Exception {
        // Sends Log output to stdout, so the start prints the app's log.
        ShadowLog.stream = System.out;
        StandInServer server = StandInServer.start();
        Android android = Android.launch();
        // The result is not checked: the start ends at engine ready, a waiting dialog or 30 s,
        // then prints whether the engine got ready.
        android.runUntil(() -> Android.engineReady() || waitingForUser());
        System.out.println("[android] engine ready: " + Android.engineReady());
        System.out.println("[stand-in server] received " + server.received);
    }

    /** A dialog waits for the user's answer: the start ends there. */
    private static boolean waitingForUser() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog stays the latest one; only a showing dialog ends the start.
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        System.out.println("[android] dialog waits for the user: " + shadowOf(dialog).getMessage());
        return true;
    }
}
