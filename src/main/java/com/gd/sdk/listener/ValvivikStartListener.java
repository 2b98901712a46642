/*
 * Start callbacks: one for success and one for exit.
 */
package com.gd.sdk.listener;

public interface ValvivikStartListener {
    void onSuccess();

    void onExit();
}
