/*
 * Debug logging gated by a persisted switch: toggleDebug sets the flag in GDDebugSharedPreferences
 * from special login names, and each log method first re-reads that flag through isDebug. When
 * logging is on, a log method captures its caller's file, method and line from a fresh stack trace
 * into static fields. createLog then formats them with the message for Log.e. Because those fields
 * are shared, every public logging method is synchronized, so one call's capture and format cannot
 * interleave with another's.
 */
package com.gd.sdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.gd.sdk.sp.GDDebugSharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Debug模式,强烈建议在测试和开发过程中开启此模式，在试运行和产品的时候记得关掉。
 *
 */
public class GDDebug {
    private static final String TAG = "GDSDK";
    static String className;//类名
    static String methodName;//方法名
    static int lineNumber;//行数
    static String methodMsg = "";//自定义消息

    /**
     *输入 debugOn 开启debug模式
     * @param context
     * @param userName
     * @param userPass
     */
    public static void toggleDebug(Context context,String userName,String userPass) {
        String debugOnName = "debugOn";
        String debugOffName = "debugOff";
        String toggleName = "debug";
        GDDebugSharedPreferences gdDebugSharedPreferences = new GDDebugSharedPreferences(context);
        // Names are matched ignoring case. debugOn or debugOff sets the flag whatever the
        // password, while debug also needs debug as the password and inverts the stored state.
        // userName must not be null, and userPass must not be null when userName is debug.
        if (userName.equalsIgnoreCase(debugOnName)){
            Toast.makeText(context,"debug is open",Toast.LENGTH_LONG).show();
            gdDebugSharedPreferences.setSDKDebug(true);
        }else if (userName.equalsIgnoreCase(debugOffName)){
            Toast.makeText(context,"debug is close",Toast.LENGTH_LONG).show();
            gdDebugSharedPreferences.setSDKDebug(false);
        }
        if (userName.equalsIgnoreCase(toggleName) && userPass.equalsIgnoreCase(toggleName)){
            if (gdDebugSharedPreferences.isSDKDebug()) {
                Toast.makeText(context,"debug is close",Toast.LENGTH_LONG).show();
                gdDebugSharedPreferences.setSDKDebug(false);
            } else
            {
                Toast.makeText(context,"debug is open",Toast.LENGTH_LONG).show();
                gdDebugSharedPreferences.setSDKDebug(true);
            }
        }
    }

    /**
     * 输出日志
     *
     * @param tag 自定义TAG
     * @param msg 输出信息
     */
    public static synchronized void debug(Context context, String tag, Object msg) {
        if (isDebug(context)) {
            // Cleared so that a label left by an earlier debugs call does not appear in this line.
            methodMsg = null;
            StackTraceElement[] sElements = new Throwable().getStackTrace();
            getMethodNames(sElements);
            Log.e(tag, createLog(msg));
        }
    }

    /**
     * 输出日志
     *
     * @param msg 输出信息
     */
    public static synchronized void debug(Context context, Object msg) {
        if (isDebug(context)) {
            methodMsg = null;
            StackTraceElement[] sElements = new Throwable().getStackTrace();
            getMethodNames(sElements);
            Log.e(TAG, createLog(msg));
        }
    }

    /**
     * 输出日志
     *
     * @param methodMsg 自定义消息
     * @param msgs      输出信息
     */
    public static synchronized void debugs(Context context, String methodMsg, Object[]... msgs) {
        GDDebug.methodMsg = methodMsg;
        if (isDebug(context)) {
            StackTraceElement[] sElements = new Throwable().getStackTrace();
            getMethodNames(sElements);
            // Each array is a name and value pair. {"sku", "a1"} logs sku:a1, a null value logs
            // sku is null, and a one-element array logs its element on both sides. An empty array
            // fails on msg[0].
            for (Object[] msg : msgs) {
                if (msg == null) {
                    Log.e(TAG, createLog("args is null"));
                } else if (msg.length >= 2) {
                    if (msg[1] == null) {
                        Log.e(TAG, createLog(msg[0] + " is null"));
                    } else {
                        Log.e(TAG, createLog(msg[0] + ":" + msg[1].toString()));
                    }
                } else {
                    if (msg[0] == null) {
                        Log.e(TAG, createLog(msg[0] + " is null"));
                    } else {
                        Log.e(TAG, createLog(msg[0] + ":" + msg[0].toString()));
                    }
                }

            }
        }
    }

    /**
     * 输出url拼接
     *
     * @param url
     * @param mapBody
     */
    public static synchronized void debugUrl(Context context, String url, HashMap<String, String> mapBody) {
        if (isDebug(context)) {
            methodMsg = null;
            StackTraceElement[] sElements = new Throwable().getStackTrace();
            getMethodNames(sElements);
            boolean isFirst = true;
            StringBuilder urlStr = new StringBuilder(url.contains("?") ? url : url + "?");
            if (mapBody != null) {
                for (Map.Entry<String, String> entry : mapBody.entrySet()) {
                    if (isFirst) {
                        urlStr.append(entry.getKey() + "=" + entry.getValue());
                    } else {
                        urlStr.append("&" + entry.getKey() + "=" + entry.getValue());
                    }

                    isFirst = false;
                }
            }
            Log.e(TAG, createLog("请求链接: " + urlStr.toString()));
        }
    }

    private static String createLog(Object log) {

        StringBuffer buffer = new StringBuffer();
        buffer.append(className);
        buffer.append(": ");
        buffer.append("[");
        buffer.append(methodName);
        buffer.append(":");
        buffer.append(lineNumber);
        buffer.append("]");
        if (!TextUtils.isEmpty(methodMsg)) {
            buffer.append(" " + methodMsg + "：");
        }
        buffer.append(" " + log);

        return buffer.toString();
    }

    private static void getMethodNames(StackTraceElement[] sElements) {
        // Index 0 is the logging method that created the Throwable, so index 1 is its caller;
        // calling this from a deeper helper would record the wrong frame. The recorded value is
        // the source file name, not the class name.
        className = sElements[1].getFileName();
        methodName = sElements[1].getMethodName();
        lineNumber = sElements[1].getLineNumber();
    }

    private static boolean isDebug(Context context) {
        // A null context reads as debug off, so every log method does nothing.
        if (context == null) {
            return false;
        }
        GDDebugSharedPreferences gdDebugSharedPreferences = new GDDebugSharedPreferences(context);
        return gdDebugSharedPreferences.isSDKDebug();
    }
}
