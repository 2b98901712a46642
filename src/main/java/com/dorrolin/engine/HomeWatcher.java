/*
 * Keeps at most one HomeWatcherBroadcastReceiver registered for the close-system-dialogs
 * broadcast.
 */
package com.dorrolin.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeWatcher {
    // 监听器
    static BroadcastReceiver receiver = null;
    // 注册
    public static void RegisterReceiver(Context context) {
        // Registering again first drops the previous receiver, so repeated calls never leave two
        // registered. This expects the earlier registration to have used the same Context.
        if (receiver != null) {
            UnRegisterReceiver( context );
        }
        receiver = new HomeWatcherBroadcastReceiver();
        // 设置监听
        IntentFilter homeFilter = new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(receiver, homeFilter);
    }

    public static void UnRegisterReceiver(Context context) {
        context.unregisterReceiver(receiver);
        receiver = null;
    }
}
