/*
 * Told of a sign-out; the callback takes no arguments.
 */
package com.gd.sdk.listener;

public interface ValvivikMemberListener {
    void onLogout();
}
