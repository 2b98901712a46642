/*
 * Reports game analytics to UMeng, and every public entry point does nothing while enabled is
 * false. Lifecycle calls go to UMGameAgent, events to MobclickAgent. The once-per-install and
 * once-per-play rules are kept either in a properties file under the app files directory or
 * through PlayerAnalyzer's event records, and the first-play rule also needs the flag set by
 * setFristPlayGameCurInstall. The two JSON methods read a record type, an event tag and extra
 * properties from one JSON object and decide from the type whether to send.
 */
package com.dorrolin.engine.analyzer;

import android.content.Context;

import com.dorrolin.engine.GameApp;
import com.dorrolin.engine.PlayerAnalyzer;
import com.dorrolin.pfsupdate.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class UMengAnalyzer {
	public static boolean enabled = true;

    /**
     * Stays false until setFristPlayGameCurInstall sets it; while false, first-play events are
     * never sent by the plain or the JSON methods.
     */
    private static boolean s_bFirstPlayGameCurInstall = false;

    public static void setFristPlayGameCurInstall(boolean bFirst)
    {
        s_bFirstPlayGameCurInstall = bFirst;
    }

	public static void initSDK() {
		if(enabled) {
			UMGameAgent.setDebugMode(true);
			UMGameAgent.init(GameApp.getApp());
		}
	}

	public static void onResume(Context context) {
		if(enabled && context != null) {
			UMGameAgent.onResume(context);
		}
	}

	public static void onPause(Context context) {
		if(enabled && context != null) {
			UMGameAgent.onPause(context);
		}
	}

	public static void onKillProcess(Context context) {
		if(enabled && context != null) {
			UMGameAgent.onKillProcess(context);
		}
	}

	/**
	 * 玩家第一次启动游戏时统计事件。
	 * @param strEventID 事件名
	 */
	public static void RecordEventOneTimeAtFirstPlayOneInstall(
			String strEventID)
	{
		if (enabled && s_bFirstPlayGameCurInstall) {
			MobclickAgent.onEvent(GameApp.getApp(), strEventID);
		}
	}

	/**
	 * 统计每一局游戏中只一次事件，每个玩家每局只统计一个事件。
	 * @param strEventID 事件名
	 */
	public static void RecordEventOneTimeOnePlay(String strEventID) {
		if (enabled) {
			MobclickAgent.onEvent(GameApp.getApp(), strEventID);
		}
	}

	/**
	 * 统计每一局游戏中多次事件，玩家每局可多次统计同一个事件
	 * @param strEventID 事件名
	 */
	public static void RecordEventMultiTimeOnePlay(String strEventID) {
		if (enabled) {
			MobclickAgent.onEvent(GameApp.getApp(), strEventID);
		}
	}

	/**
	 * 每个玩家每游戏安装期间只统计一次的特殊统计事件。
	 * 已统计的事件记录在本地配置文件中。
	 */
	public static void RecordEventOneTimeOneInstall(String strEventID) {
		if (enabled) {
			try {
				// The file analyze in the app files directory maps each already recorded event id
				// to yes; a null result from loadConfig skips recording entirely.
				Properties prop = Utils.loadConfig(GameApp.getApp().getFilesDir()+"/analyze");
				if (prop != null) {
					if (!prop.containsKey(strEventID)) {
						prop.put(strEventID, "yes");

						// The id is saved before the event is sent, so a send that fails
						// afterwards is not retried on a later call; any exception is only
						// printed.
						Utils.saveConfig(
								GameApp.getApp().getFilesDir()+"/analyze",
								prop);
			            
						RecordEventOneTimeOnePlay(strEventID);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Reserved JSON keys for record type, event tag and numeric value; they are never copied into
     * the property map.
     */
    private static final String _recordkey_recordtimetype = "recordtimetype";

    private static final String _recordkey_eventtag = "eventtag";

    private static final String _recordkey_eventnumdata = "eventnumdata";

    /**
     * The only record type values accepted; any other value makes the JSON methods return without
     * sending.
     */
    private static final String _recordvalue_one_fplay_oneins = "one_fplay_oneins";

    private static final String _recordvalue_one_oneplay = "one_oneplay";

    private static final String _recordvalue_multi_oneplay = "multi_oneplay";

    public static void RecordEventWithProperty(String strJson)
	{
		if(enabled) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(strJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if(jsonObject != null)
			{
				String par_recordtimetype = "";
				String par_eventtag = "";

				try {
					// A missing key throws, which leaves that field and any later one as the empty
					// string that the checks below reject; so a missing record type also blanks
					// the tag.
					par_recordtimetype = jsonObject.getString(_recordkey_recordtimetype);
					par_eventtag = jsonObject.getString(_recordkey_eventtag);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					if (par_recordtimetype == null) {
						par_recordtimetype = "";
					}
					if (par_eventtag == null) {
						par_eventtag = "";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (!par_recordtimetype.equals(_recordvalue_one_fplay_oneins) &&
						!par_recordtimetype.equals(_recordvalue_one_oneplay) &&
						!par_recordtimetype.equals(_recordvalue_multi_oneplay))
				{
					return;
				}

				if (par_eventtag == null || par_eventtag.equals("")) {
					return;
				}

				HashMap<String, String> infoProp = new HashMap<String, String>();
				int nPropCT = 0;
				try
				{
					String strKeyCur = "";
					String strValueCur = "";
					// Every other key whose value, as read by getString, is non-empty becomes an
					// event property; an exception stops the loop but keeps the properties already
					// collected.
					Iterator itcurjs = jsonObject.keys();
					while( itcurjs.hasNext())
					{
						strKeyCur = (String)itcurjs.next()+"";

						strValueCur = "";
						if (strKeyCur != null && !strKeyCur.equals("")) {
							strValueCur = jsonObject.getString(strKeyCur);
						}

						if (strKeyCur == null || strKeyCur.equals("")) {
							continue;
						}
						if (strKeyCur.equals(_recordkey_recordtimetype)) {
							continue;
						}
						if (strKeyCur.equals(_recordkey_eventtag)) {
							continue;
						}

						if (strValueCur == null || strValueCur.equals("")) {
							continue;
						}

						nPropCT++;

						infoProp.put(strKeyCur, strValueCur);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}

				// At least one extra property is required, so
				// {"recordtimetype":"multi_oneplay","eventtag":"win"} sends nothing, while adding
				// "level":"3" sends event win with {level=3}.
				if (nPropCT > 0) {
					boolean bNeedTriggerEvent = false;

					// one_fplay_oneins needs the first-play flag and no PlayerAnalyzer record for
					// the tag, one_oneplay needs only the latter; both mark the tag as recorded
					// before sending, and multi_oneplay always sends.
					if (par_recordtimetype.equals(_recordvalue_one_fplay_oneins)) {

						if (s_bFirstPlayGameCurInstall)
						{
							if (!PlayerAnalyzer.IsEventRecorded(par_eventtag))
							{
								PlayerAnalyzer.SetEventRecord(par_eventtag);

								bNeedTriggerEvent = true;
							}
						}
					}
					else if (par_recordtimetype.equals(_recordvalue_one_oneplay))
					{
						if (!PlayerAnalyzer.IsEventRecorded(par_eventtag)) {

							PlayerAnalyzer.SetEventRecord(par_eventtag);

							bNeedTriggerEvent = true;
						}
					}
					else {
						bNeedTriggerEvent = true;
					}

					if (bNeedTriggerEvent) {
						MobclickAgent.onEvent(GameApp.getApp(), par_eventtag, infoProp);
					}
				}
			}
		}
	}

	public static void RecordEventWithPropertyAndData(String strJson)
	{
		if(enabled) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(strJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if(jsonObject != null)
			{
				String par_recordtimetype = "";
				String par_eventtag = "";
				String par_eventnumdata = "";

				try {
					par_recordtimetype = jsonObject.getString(_recordkey_recordtimetype);
					par_eventtag = jsonObject.getString(_recordkey_eventtag);
					// Unlike the property-only method, eventnumdata is required as well.
					par_eventnumdata = jsonObject.getString(_recordkey_eventnumdata);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					if (par_recordtimetype == null) {
						par_recordtimetype = "";
					}
					if (par_eventtag == null) {
						par_eventtag = "";
					}
					if (par_eventnumdata == null) {
						par_eventnumdata = "";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (!par_recordtimetype.equals(_recordvalue_one_fplay_oneins) &&
						!par_recordtimetype.equals(_recordvalue_one_oneplay) &&
						!par_recordtimetype.equals(_recordvalue_multi_oneplay))
				{
					return;
				}

				if (par_eventtag == null || par_eventtag.equals("")) {
					return;
				}

				if (par_eventnumdata == null || par_eventnumdata.equals("")) {
					return;
				}

				int nEventNumData = 0;

				try {
					// Integer.valueOf throws on text that is not a whole number or lies outside
					// int range, such as "3.5" or "9999999999", and the method then returns
					// without sending; "42" is sent as the value 42.
					nEventNumData = Integer.valueOf(par_eventnumdata);

					if (nEventNumData < Integer.MIN_VALUE || nEventNumData > Integer.MAX_VALUE) {
						return;
					}
				}
				catch (Exception e) {
					e.printStackTrace();

					return;
				}

				HashMap<String, String> infoProp = new HashMap<String, String>();

				try
				{
					String strKeyCur = "";
					String strValueCur = "";
					Iterator itcurjs = jsonObject.keys();
					while( itcurjs.hasNext())
					{
						strKeyCur = (String)itcurjs.next()+"";

						strValueCur = "";
						if (strKeyCur != null && !strKeyCur.equals("")) {
							strValueCur = jsonObject.getString(strKeyCur);
						}

						if (strKeyCur == null || strKeyCur.equals("")) {
							continue;
						}
						if (strKeyCur.equals(_recordkey_recordtimetype)) {
							continue;
						}
						if (strKeyCur.equals(_recordkey_eventtag)) {
							continue;
						}
						if (strKeyCur.equals(_recordkey_eventnumdata)) {
							continue;
						}

						if (strValueCur == null || strValueCur.equals("")) {
							continue;
						}

						infoProp.put(strKeyCur, strValueCur);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}

				// No minimum number of properties applies here, so an event carrying only the
				// three reserved keys is still sent with an empty map.
				boolean bNeedTriggerEvent = false;

				if (par_recordtimetype.equals(_recordvalue_one_fplay_oneins)) {
					if (s_bFirstPlayGameCurInstall)
					{
						if (!PlayerAnalyzer.IsEventRecorded(par_eventtag))
						{
							PlayerAnalyzer.SetEventRecord(par_eventtag);

							bNeedTriggerEvent = true;
						}
					}
				}
				else if (par_recordtimetype.equals(_recordvalue_one_oneplay))
				{
					if (!PlayerAnalyzer.IsEventRecorded(par_eventtag))
					{
						PlayerAnalyzer.SetEventRecord(par_eventtag);

						bNeedTriggerEvent = true;
					}
				}
				else {
					bNeedTriggerEvent = true;
				}

				if (bNeedTriggerEvent) {
					MobclickAgent.onEventValue(GameApp.getApp(), par_eventtag, infoProp, nEventNumData);
				}
			}
		}
	}

	public static void saveStats() {
		if (enabled) {
			// Makes the same call as onKillProcess but always with GameApp as context.
			MobclickAgent.onKillProcess(GameApp.getApp());
		}
	}
}
