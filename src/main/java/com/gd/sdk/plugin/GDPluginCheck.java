package com.gd.sdk.plugin;

import android.content.Context;

/**
 * Checks that the SDK's screens can be opened before a call goes on. The plugin classes are
 * built into this app, so the check passes at once.
 */
public class GDPluginCheck {
    private final GDSDKCheckListener listener;

    public GDPluginCheck(Context context, GDSDKCheckListener listener) {
        // The context is not kept.
        this.listener = listener;
    }

    public void show() {
        // Calls the listener at once, on the caller's thread, before show returns.
        listener.onSDKCheck();
    }
}
