package com.valvivik.sglm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dorrolin.engine.GameApp;
import com.dorrolin.engine.HomeWatcher;
import com.gd.sdk.Screens;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Plays Android's part for the game, in the start and the tests. */
public class Android {
    public final List<ActivityController<? extends Activity>> running = new ArrayList<>();

    /**
     * Sets a private static field; throws NoSuchFieldException if the class has no field of that
     * name.
     */
    private static void fresh(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Launches the game from its launcher intent, in a new process: its static state is fresh. */
    public static Android launch() throws Exception {
        // Statics outlive one launch in the same JVM, so without these resets a second launch
        // would see the first one's flags and objects.
        fresh(Cocos2dxActivity.class, "sHasLaunched", false);
        fresh(Cocos2dxActivity.class, "finishInit", false);
        fresh(HomeWatcher.class, "receiver", null);
        fresh(ChannelPlatformInterfaceImpl.class, "m_agentSDK", null);
        for (String path : new String[]{"m_AssetsDir", "m_ApkDir", "m_obbDir"}) {
            fresh(GameApp.class, path, null);
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("[android] launch " + launch);
        Android android = new Android();
        // setup() drives the activity to resumed; the game stays at index 0, which game() relies
        // on.
        android.running.add(Robolectric.buildActivity(MyGame.class, launch).setup());
        return android;
    }

    public MyGame game() {
        return (MyGame) running.get(0).get();
    }

    /** Launches the activity the app has just started, and gives it. */
    public Activity next() throws Exception {
        // Runs what is posted to the main looper, so a pending startActivity is recorded before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        if (!launchNext()) {
            throw new AssertionError("nothing was started");
        }
        return running.get(running.size() - 1).get();
    }

    /** Launches the next activity that one of the running ones started; false when there is none. */
    public boolean launchNext() throws Exception {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(running)) {
            Intent started = shadowOf(controller.get()).peekNextStartedActivity();
            // Starts without a component, such as implicit intents, are not launched.
            if (started == null || started.getComponent() == null) {
                continue;
            }
            // peek only looks; this removes the start so it is not launched again.
            shadowOf(controller.get()).getNextStartedActivity();
            System.out.println("[android] start " + started.getComponent().getClassName());
            running.add(Screens.launch(started));
            return true;
        }
        return false;
    }

    /** Launches what the app starts and lets time pass until done, for 30 s at most. */
    public boolean runUntil(Callable<Boolean> done) throws Exception {
        // The deadline is wall-clock time, while the looper's simulated clock moves 100 ms per
        // idle round.
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline && !done.call()) {
            if (!launchNext()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // A real sleep lets background threads work between rounds.
                Thread.sleep(20);
            }
        }
        // false means the deadline passed first.
        return done.call();
    }

    /** The calls into the native game, as "name[arguments]". */
    public static List<String> nativeCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("native")) {
            calls.add(item.msg);
        }
        return calls;
    }

    public static boolean engineReady() {
        for (String call : nativeCalls()) {
            if (call.startsWith("nativeInit")) {
                return true;
            }
        }
        return false;
    }
}
