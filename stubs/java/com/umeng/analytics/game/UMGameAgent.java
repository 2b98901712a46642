/*
 * Stand-in for UMeng's game analytics agent (no UMeng service here): session calls go to the log
 * like MobclickAgent's.
 */
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent extends MobclickAgent {

    public static void setDebugMode(boolean debug) {
        MobclickAgent.debug = debug;
    }

    public static void init(Context context) {
        log("init " + context.getPackageName());
    }

    public static void onResume(Context context) {
        log("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        log("onPause " + context.getClass().getSimpleName());
    }
}
