package com.dorrolin.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * The Home key closes the system dialogs with the reason "homekey": the game may be killed in the
 * background from then on, so the analytics save what they hold.
 */
public class HomeWatcherBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the "homekey" reason saves; dialogs closed for any other reason are ignored.
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
				&& "homekey".equals(intent.getStringExtra("reason"))) {
			Log.d("HomeWatcher", "home key");
			PlayerAnalyzer.saveStats();
		}
	}
}
