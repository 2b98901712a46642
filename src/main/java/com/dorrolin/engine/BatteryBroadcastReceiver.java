package com.dorrolin.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Hands the battery level (0 to 1) and whether the device is plugged in to DeviceInfo.
 */
public class BatteryBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			// Any nonzero plugged value counts as plugged, whatever the power source.
			boolean plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
			// A scale of 0 would divide by zero, so it gives 0. For example, level 45 of scale 100
			// gives 0.45, and a missing level gives 0.
			DeviceInfo.onSetBatteryInfo(scale > 0 ? (float) level / scale : 0.0f, plugged);
		}
	}
}
