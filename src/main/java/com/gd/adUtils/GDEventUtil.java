/*
 * Wires the game's ad and analytics SDKs to one shared helper. adInit loads a per-game GDADConfig
 * by reflection and falls back to a default config. It then starts AppsFlyer, AdWords conversion
 * reporting and Chartboost, each only when its key in that config is non-null, and sets up
 * Facebook. The login and purchase methods send events to AppsFlyer and, when the Facebook SDK is
 * initialized, to Facebook, and note each call in GDDebugSharedPreferences. The lifecycle and
 * back-press methods pass through to Chartboost only after adInit has started it, so adInit must
 * run first.
 */
package com.gd.adUtils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.appsflyer.AppsFlyerLib;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.gd.sdk.sp.GDDebugSharedPreferences;
import com.google.ads.conversiontracking.AdWordsConversionReporter;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class GDEventUtil {

	private final static String REGISTRATION = "registration";

	/**
	 * Assigned by adInit and read by every init helper, so those helpers must run after it is set;
	 * it is never null once adInit returns.
	 */
	private GDADConfig adConfig;
	/**
	 * Activity from the latest adInit call; the init helpers use it for contexts, the Application
	 * and Chartboost startup.
	 */
	private Activity mActivity;

	private GDEventUtil() {
	}

	private static GDEventUtil sGDEventUtil = null;

	/**
	 * Creates the single instance lazily on the first call, with no locking; later calls return
	 * that same object.
	 */
	public static GDEventUtil getInstance() {
		if (sGDEventUtil == null) sGDEventUtil = new GDEventUtil();
		return sGDEventUtil;
	}

	public void adInit(Activity mActivity, String gameCode) {
		this.mActivity = mActivity;
		try {
			// Load the per-game ad configuration class by name
			Class<?> clazzConfig = Class.forName("com.gd.ad.config." + gameCode);
			Object objConfig = clazzConfig.newInstance();
			Method getConfigMethod = objConfig.getClass().getMethod("getGDADConfig");
			// Lets invoke succeed even when the config class itself is not public.
			getConfigMethod.setAccessible(true);
			adConfig = (GDADConfig) getConfigMethod.invoke(objConfig);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Only a null config is replaced, so on a repeat call a failed lookup keeps the config
		// from the earlier call.
		if (adConfig == null) adConfig = new GDADConfig();

		/**
		 * AppsFlyer init
		 */
		initAppsFlyer();

		/**
		 * AdMob Conversion Tracking init
		 */
		initAdMob();

		/**
		 * Chartboost init
		 */
		initChartboost();

		/**
		 * Facebook SDK init
		 */
		if (!FacebookSdk.isInitialized()) {
			// The SDK is initialized once with the application context, but debug mode and
			// app-event logging are switched on at every adInit call.
			FacebookSdk.sdkInitialize(mActivity.getApplicationContext());
		}
		FacebookSdk.setIsDebugEnabled(true);
		FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);

	}

	/**
	 * AppsFlyer init
	 */
	private void initAppsFlyer() {
		// AppsFlyer starts only with a dev key; the debug record is written in both branches,
		// holding either the key or an error text.
		if (adConfig.getAppsflyerDevKey() != null) {
			AppsFlyerLib.getInstance().setDebugLog(true);
			// Set before startTracking so the Android ID is in place when tracking begins;
			// getAndroidId yields null if the lookup fails.
			AppsFlyerLib.getInstance().setAndroidIdData(getAndroidId(mActivity));
			AppsFlyerLib.getInstance().startTracking(mActivity.getApplication(), adConfig.getAppsflyerDevKey());
			new GDDebugSharedPreferences(mActivity).addRequiredMethod(GDDebugSharedPreferences.GD_AF_INIT, GDDebugSharedPreferences.GD_AF_INIT_EXPLAIN, "{key:" + adConfig.getAppsflyerDevKey() + ", event:init}");
		} else {
			new GDDebugSharedPreferences(mActivity).addRequiredMethod(GDDebugSharedPreferences.GD_AF_INIT, GDDebugSharedPreferences.GD_AF_INIT_EXPLAIN, "{媒体数据出错！！请联系我方技术}");
		}
	}

	/**
	 * init for AdMob Conversion Tracking
	 */
	private void initAdMob() {
		if (adConfig.getAdmobConversionKey() != null) {
			// Reports the conversion once, during init, with label, value and repeatable flag from
			// the config; nothing is sent without a conversion key.
			AdWordsConversionReporter.reportWithConversionId(mActivity.getApplicationContext(), adConfig.getAdmobConversionKey(), adConfig.getAdmobLabel(), adConfig.getAdmobValue(), adConfig.isAdmobIsRepateable());
		}
	}

	/**
	 * CB statup and life cycle bind
	 */
	private boolean isChartboost = false;

	/**
	 * Starts Chartboost and calls its onCreate right away, then sets isChartboost, which gates
	 * every lifecycle method below; with no app key those methods do nothing.
	 */
	private void initChartboost() {
		if (adConfig.getChartboostAppKey() != null) {
			Chartboost.startWithAppId(mActivity, adConfig.getChartboostAppKey(), adConfig.getChartboostAppSignature());
			Chartboost.onCreate(mActivity);
			Chartboost.setLoggingLevel(CBLogging.Level.ALL);
			isChartboost = true;
		}
	}

	/**
	 * AppsFlyer Login Event
	 */
	public void adLoginEvent(Context ctxt) {
		/* android-sdk AF */
		AppsFlyerLib.getInstance().trackEvent(ctxt, "af_login", null);
		// The login is recorded in the debug preferences even though AppsFlyer gets no event
		// values.
		new GDDebugSharedPreferences(ctxt).addRequiredMethod(GDDebugSharedPreferences.GD_AF_LOGIN, GDDebugSharedPreferences.GD_AF_LOGIN_EXPLAIN, null);

        /* android-sdk Facebook  */
		if (FacebookSdk.isInitialized()) {
			// Facebook gets its own "Login" event only when its SDK is initialized; AppsFlyer is
			// called regardless.
			AppEventsLogger logger = AppEventsLogger.newLogger(ctxt);
			logger.logEvent("Login");
		}
	}

	/**
	 * AppsFlyer Purchase Event
	 */
	public void adPurchaseEvent(Context ctxt, int epoint) {
		Map<String,Object> eventValue = new HashMap<String, Object>();
		// The int is sent as revenue unchanged, e.g. epoint 150 gives af_revenue 150 in TWD here
		// and a Facebook purchase of 150 TWD below.
		eventValue.put("af_revenue", epoint);
		// The currency is set on the shared AppsFlyer instance before each purchase event, so the
		// event is reported in TWD.
		AppsFlyerLib.getInstance().setCurrencyCode("TWD");
		AppsFlyerLib.getInstance().trackEvent(ctxt, "af_purchase", eventValue);
		new GDDebugSharedPreferences(ctxt).addRequiredMethod(GDDebugSharedPreferences.GD_AF_PURASE, GDDebugSharedPreferences.GD_AF_PURASE_EXPLAIN, "{epoint:" + epoint + "}");

        /* android-sdk Facebook  */
		if (FacebookSdk.isInitialized()) {
			AppEventsLogger logger = AppEventsLogger.newLogger(ctxt);
			logger.logPurchase(BigDecimal.valueOf(epoint), Currency.getInstance("TWD"));
		}
	}

	/**
	 * AppsFlyer 3rdParty purchased event
	 */
	public void adWebPayEvent(Context ctxt, int epoint) {
		Map<String,Object> eventValue = new HashMap<String, Object>();
		eventValue.put("af_revenue", epoint);
		AppsFlyerLib.getInstance().setCurrencyCode("TWD");
		AppsFlyerLib.getInstance().trackEvent(ctxt, "af_purchase", eventValue);
		// Sends the same "af_purchase" event as adPurchaseEvent; only the debug record tags it as
		// a third-party purchase.
		new GDDebugSharedPreferences(ctxt).addRequiredMethod(GDDebugSharedPreferences.GD_AF_PURASE, GDDebugSharedPreferences.GD_AF_PURASE_EXPLAIN, "{event:thirdPurchase, epoint:" + epoint + "}");

        /* android-sdk Facebook  */
		if (FacebookSdk.isInitialized()) {
			AppEventsLogger logger = AppEventsLogger.newLogger(ctxt);
			logger.logPurchase(BigDecimal.valueOf(epoint), Currency.getInstance("TWD"));
		}
	}

	/**
	 * Chartboost lifecycle forwarding
	 */
	public void onAdStart(Activity mActivity) {
		// Each lifecycle method forwards only when initChartboost ran with an app key.
		if (isChartboost) {
			Chartboost.onStart(mActivity);
		}
	}

	public void onAdResume(Activity mActivity) {
		if (isChartboost) {
			Chartboost.onResume(mActivity);
		}
	}

	public void onAdPause(Activity mActivity) {
		if (isChartboost) {
			Chartboost.onPause(mActivity);
		}
	}

	public void onAdStop(Activity mActivity) {
		if (isChartboost) {
			Chartboost.onStop(mActivity);
		}
	}

	public void onAdDestory(Activity mActivity) {
		if (isChartboost) {
			Chartboost.onDestroy(mActivity);
		}
	}

	public boolean onAdBackPressed() {
		if (isChartboost) {
			// Returns Chartboost's answer on whether it handled the back press; false when
			// Chartboost was never started.
			return Chartboost.onBackPressed();
		}
		return false;
	}

	// 获取手机IMEI
	private String getIMEI(Context ctxt) {
		String imei = null;
		try{
			TelephonyManager tm = (TelephonyManager)ctxt.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
			return imei;
		}catch(Exception e){
			return imei;
		}
	}

	// 获取手机 Android ID
	private String getAndroidId(Context ctxt) {
		String androidId = null;
		try{
			// Returns null if the settings lookup throws.
			androidId = Settings.Secure.getString(ctxt.getContentResolver(), Settings.Secure.ANDROID_ID);
			return androidId;
		}catch(Exception e){
			return androidId;
		}
	}

}
