/*
 * Sends game analytics from one call. gameEvent hands an event to the inherited log handler, to
 * the Facebook app-event logger and to AppsFlyer, and notes it in the debug preferences.
 * advStartEvent posts the game code, device id, platform and timestamp to the ad URL as a silent
 * background request with request code 213.
 */
package com.gd.platform.action;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.gd.core.GDPostBean;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.GDUtil;
import com.gd.sdk.sp.GDDebugSharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class GDEventAction extends GDAction {

	public GDEventAction(Context context) {
		super(context);
	}

	/** Reports a game event to the log, Facebook and AppsFlyer */
	public void gameEvent(String strEvent, Map<String, Object> eventValue) {
		// The inherited handler and Facebook get the name as passed in; only AppsFlyer and the
		// debug record get the suffixed name.
		handlerLogEvent(strEvent, eventValue);

        /* android-sdk Facebook  */
		AppEventsLogger logger = AppEventsLogger.newLogger(context);
		logger.logEvent(strEvent);

        /* android-sdk AppsFlyer  */
		// 当媒体连接存在af_key时, EventName做些区分
		if (eventValue != null && eventValue.containsKey("af_key")) {
			// E.g. "level_up" with af_key "abc" becomes "level_up_abc"; without af_key, or with a
			// null map, the name is kept.
			strEvent = strEvent + "_" + eventValue.get("af_key");
		}
		AppsFlyerLib.getInstance().trackEvent(context, strEvent, eventValue);
		new GDDebugSharedPreferences(context).addSelectedMethod(GDDebugSharedPreferences.GD_APPSFLYER, GDDebugSharedPreferences.GD_APPSFLYER_EXPLAIN, "{event:" + strEvent + "}");
	}

    public void advStartEvent(Context context,String code,String platform) {
        // Both advertisingId and machineid are filled from getMachineID, so the two fields carry
        // the same value.
        String advertising_id = GDAppInfo.getInstance().getMachineID(context);
        String machine_id = GDAppInfo.getInstance().getMachineID(context);
        String comefrom = "android";
        HashMap<String, String> mapBody = new HashMap<String, String>();
        mapBody.put("gamecode", code);
        mapBody.put("advertisingId", advertising_id);
        mapBody.put("machineid", machine_id);
        mapBody.put("comefrom", comefrom);
        mapBody.put("platform", platform);
        mapBody.put("timestamp", GDTimeUtil.getTimestamp());

        // Request code 213 tags this post; loading UI, error handling, service handling and error
        // toasts are all turned off.
        GDPostBean postBean = new GDPostBean(GDUtil.getADUrl(context), 213);
        postBean.setBodyMap(mapBody);
        postBean.setShowLoading(false);
        postBean.setHandlerError(false);
        postBean.setHandlerService(false);
        postBean.setShowErrorToast(false);
        jsonRequest(postBean);
    }
}
