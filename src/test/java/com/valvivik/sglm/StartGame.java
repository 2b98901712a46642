package com.valvivik.sglm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The start (README): Android is played by Robolectric. It starts the stand-in server, launches
 * the app from its launcher intent, launches each activity the app starts, returns their results,
 * lets time pass through the splash, logo and update, and prints the log until the native game
 * reports that the engine is ready, or a dialog waits for the user. Left out of the test command;
 * run with -Dtest=StartGame.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    /** Launches the next activity that one of the running ones started; false when there is none. */
    static boolean launchNext(List<ActivityController<? extends Activity>> running) throws Exception {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(running)) {
            Intent started = shadowOf(controller.get()).peekNextStartedActivity();
            if (started == null || started.getComponent() == null) {
                continue;
            }
            shadowOf(controller.get()).getNextStartedActivity();
            Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("[android] start " + type.getName());
            running.add(Robolectric.buildActivity(type, started).setup());
            return true;
        }
        return false;
    }

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        StandInServer server = StandInServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("[android] launch " + launch);
        List<ActivityController<? extends Activity>> running = new ArrayList<>();
        running.add(Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup());
        long deadline = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < deadline && !engineReady() && !waitingForUser()) {
            if (!launchNext(running)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
        }
        System.out.println("[android] engine ready: " + engineReady());
        System.out.println("[stand-in server] received " + server.received);
    }

    /** A dialog waits for the user's answer: the start ends there. */
    private static boolean waitingForUser() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        System.out.println("[android] dialog waits for the user: " + shadowOf(dialog).getMessage());
        return true;
    }

    private static boolean engineReady() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("native")) {
            if (item.msg.startsWith("nativeInit")) {
                return true;
            }
        }
        return false;
    }
}
