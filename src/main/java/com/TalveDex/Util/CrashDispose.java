/*
 * Catches crashes for the whole process, reports each one's stack trace through ExceptionMessage,
 * then lets the crash continue. createCrashDispose makes one shared instance, and init must then
 * be called on it to install it in place of the current default handler, which it keeps and passes
 * crashes on to. removeCrashDispose only drops the static reference, and the installed handler
 * stays active.
 */
package com.TalveDex.Util;

import android.content.Context;

import com.TalveDex.Message.ExceptionMessage;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常捕获类
 */
public class CrashDispose implements Thread.UncaughtExceptionHandler {

    /**
     * Default handler found when init ran; crashes are passed on to it after reporting.
     */
    private Thread.UncaughtExceptionHandler gDefaultHandler;
    private static CrashDispose gCrashDispose;
    private static Context gContext;

    public static void createCrashDispose( Context context ){
        if(gCrashDispose == null)
           gCrashDispose = new CrashDispose( context );
    }

    public static CrashDispose getCrashDispose(){
        return gCrashDispose;
    }

    public static void removeCrashDispose(){
        if(gCrashDispose != null)
            gCrashDispose = null;
    }

    public CrashDispose( Context context){
        gContext = context;
    }

    public void init() {
        gDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable errorlog) {
        // Any non-null throwable is reported first, then the thread waits 3 seconds before the
        // crash is passed on or the process ends.
        if (!crashDispose(errorlog) && gDefaultHandler != null) {
            gDefaultHandler.uncaughtException(thread, errorlog);
        } else {
            try {
                Thread.sleep(3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The class must match exactly, so subclasses of SecurityException go to the previous
            // handler.
            try {
                //SecurityException时直接退出进程
                if (errorlog != null && (errorlog.getClass() == SecurityException.class))
                    System.exit(0);
                else
                    gDefaultHandler.uncaughtException(thread, errorlog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Prints the throwable and then each cause into one buffer and sends it as a single message;
     * the result is true for any non-null input, even if sending fails.
     */
    private Boolean crashDispose(Throwable errorlog) {
        Boolean ret = true;
        if (errorlog == null)
            ret = false;
        else {
            try {
                StringWriter writer = new StringWriter();
                PrintWriter pw = new PrintWriter(writer);
                while (errorlog != null) {
                    errorlog.printStackTrace(pw);
                    errorlog = errorlog.getCause();
                }
                ExceptionMessage.getExceptionMessage().sendCrashMessage(writer.toString());
                writer.close();
                pw.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
}
