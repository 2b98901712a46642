/*
 * Logs the user out through the PluginUser when a broadcast with action com.gd.session.action
 * arrives, matched ignoring case. Init, called from PluginAgent.initSDK, must set _sdkAgent before
 * any such broadcast, or onReceive throws.
 */
package sdkplugin.framework.protocol;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class GameReceiver extends BroadcastReceiver {	
	public static PluginAgent _sdkAgent = null;
	public static Activity _activity = null;
	
	public static void Init(Activity act, PluginAgent sdkAgent)
	{
		_activity = act;
		_sdkAgent = sdkAgent;
	}	
	
	@Override
	public void onReceive(Context context, Intent intent) {	

		if (intent.getAction().equalsIgnoreCase("com.gd.session.action")) {
			((PluginUser) _sdkAgent.getUserPlugin()).logout(null);
		}
	}
}
