/*
 * Turns each connectivity-change broadcast into one reachability code and passes it to
 * DeviceInfo.onSetReachabilityInfo. Wi-Fi takes priority over mobile, a connected mobile link is
 * classed by its subtype, and no connection gives 0. The ConnectivityManager comes from
 * Cocos2dxActivity's context, not from the one passed in.
 */
package com.dorrolin.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ReachabilityBroadcastReceiver extends BroadcastReceiver  {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are ignored.
		if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
		{
			// 注意，此处需要ACCESS_NETWORK_STATE权限
			ConnectivityManager connMgr = (ConnectivityManager) Cocos2dxActivity.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo netWorkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			boolean wifiConnect = false;
			if (null != netWorkInfo) {
				wifiConnect = netWorkInfo.isConnected();
			}

			// netWorkInfo is reused for the mobile network, so the subtype read below belongs to
			// it; that branch runs only when this lookup was non-null and connected.
			netWorkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			boolean mobileNetConnect = false;
			if (null != netWorkInfo) {
				mobileNetConnect = netWorkInfo.isConnected();
			}

			int state = 0;
			if(wifiConnect)
			{
				state = 1; // wifi
			}
			else if (mobileNetConnect)
			{
				 int netWorkType =  netWorkInfo.getSubtype();
				 
				 switch (netWorkType)
				 {
				 	case TelephonyManager.NETWORK_TYPE_GPRS:
				 	case TelephonyManager.NETWORK_TYPE_EDGE:
				 	case TelephonyManager.NETWORK_TYPE_CDMA:
				 	case TelephonyManager.NETWORK_TYPE_1xRTT:
				 	case TelephonyManager.NETWORK_TYPE_IDEN:
				 	{
				 		state = 2; //2g 
				 		break;
				 	}
				 	case TelephonyManager.NETWORK_TYPE_LTE:
				 	{
				 		state = 4;	//LTE
				 		break;
				 	}
				 	// Any subtype not listed above, including unknown ones, is reported as 3.
				 	default:
				 	{
				 		state = 3; //3g
				 		break;
				 	}
				 }
			}
			DeviceInfo.onSetReachabilityInfo(state);
		}
	}

} //end class
