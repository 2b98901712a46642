/*
 * Single-instance enum exposing lifecycle, configuration and event-recording hooks whose bodies
 * are empty, so every call returns without effect.
 */
package com.zenviro.arcvoice.utils;

public enum ArcEventHooks {
    INSTANCE;

    public void onStart(){
    }

    public void onStop(){
    }

    public void configure(boolean flag1, int level, int flags, int threshold,
                          String host, String account, int port,
                          int flag2, boolean autoConfig, int retryCount,
                          String tag, String apiKey, boolean b5){
    }

    public void onPause(){
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void setEnabled(boolean isEnabled){
    }

    public void logState(String s, boolean b){
    }

    public void recordEvent(String category, boolean flag2, int flags, String name){
    }

    /**
     * Callers get their own copy of the constants array, so writing into it does not touch what
     * later calls return.
     */
    public static ArcEventHooks[] copyValues() {
        return values().clone();
    }

    /**
     * Enum.valueOf needs the exact constant name: anything other than INSTANCE throws
     * IllegalArgumentException, and a null name throws NullPointerException.
     */
    public static ArcEventHooks fromName(String name) {
        return valueOf(ArcEventHooks.class, name);
    }
}
