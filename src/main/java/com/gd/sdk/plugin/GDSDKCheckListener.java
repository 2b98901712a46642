/*
 * Called once the SDK check passes; GDPluginCheck.show calls it at once.
 */
package com.gd.sdk.plugin;

public interface GDSDKCheckListener {
    void onSDKCheck();
}
