/*
 * Logger facade whose logging methods all discard their input and whose isLoggable always returns
 * false, kept next to public build and version constants.
 */
package com.zenviro.arcvoice.utils;

public final class ArcLogger {
    public static final int CHATROOM_MIN_SUCCESS = 0;
    public static final boolean DEBUG = false;
    public static final String CLIENT_BUILD = "2.0";
    public static final int CLIENT_VERSION_CODE = 4;
    public static final String GAME_COUNTRY_CODE = "xy";
    private String TAG;

    public ArcLogger() {
    }

    public ArcLogger(String TAG) {
    }

    public void info(String message) {
    }

    public void warn(String message) {
    }

    public void debug(String message) {}

    /**
     * String.format still runs, so a malformed pattern in message throws IllegalFormatException
     * and a null message throws NullPointerException even though nothing is logged.
     */
    public void debug(String message, String filterLevel) {
        // the formatted text is not used
        String.format(message, filterLevel);
    }

    public void error(String message, Throwable throwable) {}

    public boolean isLoggable() {
        return false;
    }

    public void trace(String message) {
    }

    /**
     * As with the two-argument debug, the format call can throw on a malformed or null pattern.
     */
    public void trace(String message, String filterLevel) {
        // the formatted text is not used
        String.format(message, filterLevel);
    }

    public void debug(String message, Throwable throwable) {
    }

    public void infoWithCause(String message, Throwable throwable) {
    }

    public void warnWithCause(String message, Throwable throwable) {
    }

    public void error(String message) {
    }
}
