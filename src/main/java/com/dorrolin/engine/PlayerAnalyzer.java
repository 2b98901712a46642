/*
 * Static analytics facade that forwards game milestone events to two back ends, TalveDex and
 * UMengAnalyzer, but only while the shared enable flag is on. Event IDs pass through one
 * process-wide map, so the once-only methods send a given ID at most once per run, whichever of
 * them marks it first; the multi-time methods bypass the map. Overloads that take a type int route
 * to one back end, and the others go to both. Call setAnalyzerEnable(true) before initSDK or any
 * Record call: every forwarding method reads the flag at call time, and a call made while it is
 * off is dropped without marking the ID. The string constants at the end are event IDs for callers
 * to pass in.
 */
package com.dorrolin.engine;

import android.content.Context;

import com.dorrolin.engine.analyzer.TalveDex;
import com.dorrolin.engine.analyzer.UMengAnalyzer;

import java.util.HashMap;

public class PlayerAnalyzer {
	/**
	 * Routing values for the typed overloads: 1 sends to TalveDex only and 2 to UMengAnalyzer
	 * only; any other int matches neither branch.
	 */
	public static final int LEDO_ONLY = 1;
	public static final int OTHER_ONLY = 2;
	/**
	 * Starts false, so every forwarding method, initSDK included, does nothing until
	 * setAnalyzerEnable(true) is called; the value is read on each call, not cached.
	 */
	private static boolean s_analyzer_enable = false;
	/**
	 * Set of event IDs already sent by a once-only method or marked by SetEventRecord; only key
	 * presence matters, since every stored value is true. Entries are never removed, so the set
	 * lasts as long as the process. An ID shared by several once-only methods is sent only by the
	 * first of them to run.
	 */
	private static HashMap<String, Boolean> s_mapEventTAGCurPlayed = new HashMap<String, Boolean>();

	/**
	 * Can be flipped at any time; turning it off later stops forwarding but leaves marked IDs
	 * marked, and releaseSDK then skips TalveDex.
	 */
	public static void setAnalyzerEnable(boolean bEnable) {
		PlayerAnalyzer.s_analyzer_enable = bEnable;
	}
	/**
	 * Passed straight to UMengAnalyzer without checking the enable flag, so it takes effect even
	 * while analytics is off.
	 */
	public static void setFristPlayGameCurInstall(boolean bFirst) {
		UMengAnalyzer.setFristPlayGameCurInstall(bFirst);
	}
	/**
	 * Gate for the TilEnterScene overloads; starts false and changes only through the setter
	 * below, and nothing in this class keeps it across runs.
	 */
	private static boolean s_bHasEnterGameSceneCurInstall = false;
	public static void setHasEnterGameSceneCurInstall(boolean bHasEnter) {
		PlayerAnalyzer.s_bHasEnterGameSceneCurInstall = bHasEnter;
		// Only a true value is forwarded to GameApp; passing false clears the local flag, which
		// reopens the TilEnterScene overloads, without telling GameApp.
		if(bHasEnter)
		{
			GameApp.getApp().setHasEnterGameSceneCurInstall();
		}
	}

	// 初始化SDK
	public static void initSDK() {
		// Both back ends start here, but releaseSDK only stops TalveDex. Calling this again
		// while enabled starts both again, since no guard exists here.
		if(s_analyzer_enable) {
			TalveDex.initSDK();
			UMengAnalyzer.initSDK();	
		} 
	}

	// 释放SDK
	public static void releaseSDK() {
		// Only TalveDex is released. If the enable flag was turned off after initSDK, nothing
		// is released at all.
		if(s_analyzer_enable)
			TalveDex.releaseSDK();
	}

	/**
	 * These four lifecycle and flush hooks reach UMengAnalyzer only; TalveDex gets no pause,
	 * resume, kill or save call from this class.
	 */
	public static void onPause(Context context) {
		if(s_analyzer_enable)
			UMengAnalyzer.onPause(context);
	}

	public static void onResume(Context context) {
		if(s_analyzer_enable)
			UMengAnalyzer.onResume(context);
	}

	public static void onKillProcess(Context context) {
		if(s_analyzer_enable)
			UMengAnalyzer.onKillProcess(context);
	}
	public static void saveStats() {
		if(s_analyzer_enable)
			UMengAnalyzer.saveStats();
	}
	/**
	 * 
	 * @param strEventID 事件ID，本次运行内只记录一次
	 */
	public static void RecordEventOneTimeAtFirstPlayOneInstall(String strEventID) {
		// Null and empty IDs are dropped before the map is touched. Any ID is also dropped while
		// disabled, which leaves it unmarked, so a later call after enabling still sends it.
		if(s_analyzer_enable && strEventID != null && !strEventID.equals("")) {
			// The ID is checked and marked before either back end is called, so if a back end call
			// throws, the ID stays marked and a repeat call is skipped.
			if(s_mapEventTAGCurPlayed.get(strEventID) == null) {
				s_mapEventTAGCurPlayed.put(strEventID, true);
				// Both back ends get the same ID, TalveDex first.
				TalveDex.RecordEventOneTimeAtFirstPlayOneInstall(strEventID);
				UMengAnalyzer.RecordEventOneTimeAtFirstPlayOneInstall(strEventID);
			}
		}
	}

	/**
	 * 
	 * @param strEventID 事件ID，本次运行内只记录一次
	 * @param type：数据记录的平台类型   
	 * 				  LEDO_ONLY:记录到乐逗的SDK
	 * 	 			  OTHER_ONLY:记录到其他的SDK
	 */	
	public static void RecordEventOneTimeAtFirstPlayOneInstall(String strEventID, int type) {
		if(s_analyzer_enable && strEventID != null && !strEventID.equals("")) {
			// Same map as the untyped overload, so an ID sent to one back end through this form
			// blocks a later untyped call for the other. Example: calling this with ("x",
			// LEDO_ONLY), then the untyped form with "x", sends nothing to UMengAnalyzer.
			if(s_mapEventTAGCurPlayed.get(strEventID) == null) {
				s_mapEventTAGCurPlayed.put(strEventID, true);
			}else{ //等于null时才记录
				return;
			}

			// The ID is already marked when the type is checked, so a type other than LEDO_ONLY or
			// OTHER_ONLY leaves it marked and sends nothing.
			if(type == LEDO_ONLY)
				TalveDex.RecordEventOneTimeAtFirstPlayOneInstall(strEventID);
			else if(type == OTHER_ONLY)
				UMengAnalyzer.RecordEventOneTimeAtFirstPlayOneInstall(strEventID);
		}
	}

	/**
	 *
	 * @param strEventID  事件ID，本次运行内只记录一次
	 */
	public static void RecordEventOneTimeOnePlay(String strEventID) {
		// Same check-and-mark as RecordEventOneTimeAtFirstPlayOneInstall, but calls the back ends'
		// RecordEventOneTimeOnePlay; all once-only methods share one map, so the method name does
		// not keep IDs apart.
		if(s_analyzer_enable && strEventID != null && !strEventID.equals("")) {
			if(s_mapEventTAGCurPlayed.get(strEventID) == null) {
				s_mapEventTAGCurPlayed.put(strEventID, true);
				TalveDex.RecordEventOneTimeOnePlay(strEventID);
				UMengAnalyzer.RecordEventOneTimeOnePlay(strEventID);
			}
		}
	}
	/**
	 *
	 * @param strEventID The Event ID, recorded only once per run
	 * @param type
	 * 	 	OTHER_ONLY, LEDO_ONLY
	 */
	public static void RecordEventOneTimeOnePlay(String strEventID, int type) {
		if(s_analyzer_enable && strEventID != null && !strEventID.equals("")) {
			// Example: RecordEventOneTimeOneInstall("x") followed by
			// RecordEventOneTimeOnePlay("x", OTHER_ONLY) returns at the else branch without
			// sending, because "x" is already a key.
			if(s_mapEventTAGCurPlayed.get(strEventID) == null) {
				s_mapEventTAGCurPlayed.put(strEventID, true);
			}else{ //等于null时才记录
				return;
			}

			if(type == LEDO_ONLY)
				TalveDex.RecordEventOneTimeOnePlay(strEventID);
			else if(type == OTHER_ONLY)
				UMengAnalyzer.RecordEventOneTimeOnePlay(strEventID);
		}
	}

	/**
	 * @param strEventID  事件ID，本次运行内可以记录多次
	 */
	public static void RecordEventMultiTimeOnePlay(String strEventID) {
		// No map lookup and no mark: each enabled call goes to both back ends, and an ID sent this
		// way still goes out once through a later once-only call.
		if(s_analyzer_enable && strEventID != null && !strEventID.equals("")) {
			TalveDex.RecordEventMultiTimeOnePlay(strEventID);
			UMengAnalyzer.RecordEventMultiTimeOnePlay(strEventID);
		}
	}

	/**
	 * 
	 * @param strEventID  事件ID，本次运行内可以记录多次
	 * @param type
	 * 	 	OTHER_ONLY其他的SDK，LEDO_ONLY乐逗的SDK
	 */
	public static void RecordEventMultiTimeOnePlay(String strEventID, int type) {
		if(s_analyzer_enable && strEventID != null && !strEventID.equals(""))
		{
			// A type other than the two constants sends nothing, and nothing here records the ID
			// in any case.
			if(type == LEDO_ONLY)
				TalveDex.RecordEventMultiTimeOnePlay(strEventID);
			else if(type == OTHER_ONLY)
				UMengAnalyzer.RecordEventMultiTimeOnePlay(strEventID);
		}
	}
	
	// 仅在本次安装尚未进入过游戏场景时记录
	public static void RecordEventOneTimeOnePlayTilEnterScene(String strEventID)
	{
		// Only the scene flag is checked here; the enable and empty-ID checks happen in the
		// delegate. Once setHasEnterGameSceneCurInstall(true) has run, every call is dropped and
		// the ID stays unmarked.
		if(!PlayerAnalyzer.s_bHasEnterGameSceneCurInstall)
		{
			RecordEventOneTimeOnePlay(strEventID);
		}
	}
	
	public static void RecordEventOneTimeOnePlayTilEnterScene(String strEventID, int type)
	{
		// Same scene gate as above, routed through the typed overload and its LEDO_ONLY or
		// OTHER_ONLY choice.
		if(!PlayerAnalyzer.s_bHasEnterGameSceneCurInstall)
		{
			RecordEventOneTimeOnePlay(strEventID, type);
		}
	}

	/**
	 * 
	 * @param strEventID 事件ID，本次运行内只记录一次
	 */
	public static void RecordEventOneTimeOneInstall(String strEventID) {
		// The shared map limits the ID to once per run; nothing in this class keeps the mark
		// across runs, so a new process sends it again to the back ends'
		// RecordEventOneTimeOneInstall.
		if(s_analyzer_enable && strEventID != null && !strEventID.equals("")) {
			if(s_mapEventTAGCurPlayed.get(strEventID) == null) {
				s_mapEventTAGCurPlayed.put(strEventID, true);
				TalveDex.RecordEventOneTimeOneInstall(strEventID);
				UMengAnalyzer.RecordEventOneTimeOneInstall(strEventID);
			}
		}
	}
	
	/**
	 * @param strEventID 事件ID，本次运行内只记录一次
	 * @param type:数据记录的类型（LEDO_ONLY:乐逗的SDK，OTHER_ONLY:其他的SDK）
	 */
	public static void RecordEventOneTimeOneInstall(String strEventID, int type) {
		if(s_analyzer_enable && strEventID != null && !strEventID.equals("")) {
			// Same check-and-mark as the other typed overloads, with the ID marked before the type
			// decides the back end.
			if(s_mapEventTAGCurPlayed.get(strEventID) == null) {
				s_mapEventTAGCurPlayed.put(strEventID, true);
			}else{ //等于null时才记录
				return;
			}

			if(type == LEDO_ONLY)
				TalveDex.RecordEventOneTimeOneInstall(strEventID);
			else if(type == OTHER_ONLY)
				UMengAnalyzer.RecordEventOneTimeOneInstall(strEventID);
		}
	}

	/**
	 * The JSON string goes to UMengAnalyzer unchanged, with no null, empty or duplicate check, so
	 * every call made while enabled is forwarded.
	 */
	public static void RecordEventWithProperty(String strJson) {
		if(s_analyzer_enable)
			UMengAnalyzer.RecordEventWithProperty(strJson);
	}

	
	/**
	 * Same pass-through as RecordEventWithProperty, to UMengAnalyzer's property-and-data method;
	 * TalveDex never sees it.
	 */
	public static void RecordEventWithPropertyAndData(String strJson) {
		if(s_analyzer_enable)
			UMengAnalyzer.RecordEventWithPropertyAndData(strJson);
	}
	

	/**
	 * Reaches TalveDex only, and only while enabled.
	 */
	public static void SendLuaCrashMessage(String exceptionInformation) {
		if(s_analyzer_enable)
			TalveDex.SendLuaCrashMessage(exceptionInformation);
	}

	/**
	 * Both strings go to TalveDex unchecked; UMengAnalyzer never receives these messages.
	 */
	public static void SendUserDefinedMessage(String type, String logMessage) {
		if(s_analyzer_enable)
			TalveDex.SendUserDefinedMessage(type, logMessage);
	}
	
	/**
	 * Reads the shared map without checking the enable flag. It returns true for IDs marked by
	 * SetEventRecord or by a once-only call made while enabled, and false for IDs dropped while
	 * disabled or sent only through the multi-time methods.
	 */
	public static boolean IsEventRecorded(String strEventID)
	{
		Object objRet= PlayerAnalyzer.s_mapEventTAGCurPlayed.get(strEventID);
		if(objRet !=null)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Marks an ID without sending it, whatever the enable flag, so later once-only calls with that
	 * ID, including the TilEnterScene ones, send nothing; the multi-time methods are unaffected.
	 */
	public static void SetEventRecord(String strEventID)
	{
		PlayerAnalyzer.s_mapEventTAGCurPlayed.put(strEventID, true);
	}

// one_play
	// TAG_Logo
	public static final String c_eTAG_one_play_startLogo = "android_one_play_startlogo";
	/**
	 * Each of the five groups below repeats the same milestone list (logo, SDK init, update, CG,
	 * library load, game init, role select, login, server, scene) with its own segment in the ID.
	 * Nothing in this class ties a group to a particular Record method, so the caller chooses
	 * both.
	 */
	public static final String c_eTAG_one_play_endLogo = "android_one_play_endlogo";

	// SDK初始化
	public static final String c_eTAG_one_play_beforeSdkInit = "android_one_play_before_sdk_init";
	public static final String c_eTAG_one_play_startSDKInit = "android_one_play_startsdkinit";
	public static final String c_eTAG_one_play_successSDKInit = "android_one_play_successsdkinit";
	/**
	 * Distinct from successSDKInit above ("successsdkinit" versus "sdk_init_success"), so the two
	 * are tracked as separate events in the map and in the back ends.
	 */
	public static final String c_eTAG_one_play_sdkInitSuccess = "android_one_play_sdk_init_success";
	public static final String c_eTAG_one_play_sdkInitForceClose = "android_one_play_sdk_force_close";

	// TAG_热更新
	public static final String c_eTAG_one_play_apkUpdateCheckSuccess = "android_one_play_apk_check_success";
	/**
	 * Only this group defines apkUpdateNewVersion and apkUpdateConfirm; the other groups go from
	 * check success straight to update start.
	 */
	public static final String c_eTAG_one_play_apkUpdateNewVersion = "android_one_play_apk_update_new_version";
	public static final String c_eTAG_one_play_apkUpdateConfirm = "android_one_play_apk_update_confirm";
	public static final String c_eTAG_one_play_apkUpdateStart = "android_one_play_apk_update_start";

	public static final String c_eTAG_one_play_newVersionUpdate = "android_one_play_newversionupdate";
	public static final String c_eTAG_one_play_startUpdate = "android_one_play_startupdate";
	public static final String c_eTAG_one_play_downloadEndUpdate = "android_one_play_downloadendupdate";
	public static final String c_eTAG_one_play_endUpdate = "android_one_play_endupdate";
	
	// CG
	public static final String c_eTAG_one_play_startCG = "android_one_play_startcg";
	public static final String c_eTAG_one_play_endCG = "android_one_play_endcg";

	// SO加载
	public static final String c_eTAG_one_play_endLoadGameSo_java = "android_one_play_endloadgameso_java";

	// GameInit初始化
	public static final String c_eTAG_one_play_startGameInit_java = "android_one_play_startgameinit_java";
	public static final String c_eTAG_one_play_startGameInit_cpp = "android_one_play_startgameinit_cpp";

	/**
	 * In every group, game init has start IDs for both java and cpp but an end ID only for cpp,
	 * and library load has only an end ID.
	 */
	public static final String c_eTAG_one_play_endGameInit_cpp = "android_one_play_endgameinit_cpp";

	// 进入选角界面
	public static final String c_eTAG_one_play_enterPlayerSelectUI = "android_one_play_enter_playerselectui";

	// 创建角色成功
    public static final String c_eTAG_one_play_successCreatePlayer = "android_one_play_success_createplayer";	

	// 玩家登录成功
	public static final String c_eTAG_one_play_successLogin = "android_one_play_successlogin";

	// 点击进入游戏服务器
	public static final String c_eTAG_one_play_clickEnterGameServer = "android_one_play_click_entergameserver";

	// 成功进入游戏服务器
	public static final String c_eTAG_one_play_successEnterGameServer = "android_one_play_success_entergameserver";

	// 点击游戏图标
	public static final String c_eTAG_one_play_clickGameIcon = "android_one_play_click_gameicon";
	
	// 点击进入游戏场景
	public static final String c_eTAG_one_play_clickEnterGameScene = "android_one_play_click_entergamescene";
	
	// 进入游戏场景
	public static final String c_eTAG_one_play_successEnterGameScene = "android_one_play_success_entergamescene";

// one_ins
	// TAG_Logo
	public static final String c_eTAG_one_ins_startLogo = "android_one_ins_startlogo";
	/**
	 * These IDs differ from the one_play group only in the prefix segment, so the same milestone
	 * reported through both groups occupies two separate keys in the dedup map.
	 */
	public static final String c_eTAG_one_ins_endLogo = "android_one_ins_endlogo";

	// SDK初始化
	public static final String c_eTAG_one_ins_beforeSdkInit = "android_one_ins_before_sdk_init";
	public static final String c_eTAG_one_ins_startSDKInit = "android_one_ins_startsdkinit";
	public static final String c_eTAG_one_ins_successSDKInit = "android_one_ins_successsdkinit";
	public static final String c_eTAG_one_ins_sdkInitSuccess = "android_one_ins_sdk_init_success";
	public static final String c_eTAG_one_ins_sdkInitForceClose = "android_one_ins_sdk_force_close";

	// TAG_热更新
	public static final String c_eTAG_one_ins_apkUpdateCheckSuccess = "android_one_ins_apk_check_success";
	public static final String c_eTAG_one_ins_apkUpdateStart = "android_one_ins_apk_update_start";
	public static final String c_eTAG_one_ins_newVersionUpdate = "android_one_ins_newversionupdate";
	public static final String c_eTAG_one_ins_startUpdate = "android_one_ins_startupdate";
	public static final String c_eTAG_one_ins_downloadEndUpdate = "android_one_ins_downloadendupdate";
	public static final String c_eTAG_one_ins_endUpdate = "android_one_ins_endupdate";
	
	// CG
	public static final String c_eTAG_one_ins_startCG = "android_one_ins_startcg";
	public static final String c_eTAG_one_ins_endCG = "android_one_ins_endcg";

	// SO加载
	public static final String c_eTAG_one_ins_endLoadGameSo_java = "android_one_ins_endloadgameso_java";

	// GameInit初始化
	public static final String c_eTAG_one_ins_startGameInit_java = "android_one_ins_startgameinit_java";
	public static final String c_eTAG_one_ins_startGameInit_cpp = "android_one_ins_startgameinit_cpp";
	public static final String c_eTAG_one_ins_endGameInit_cpp = "android_one_ins_endgameinit_cpp";

	// 进入选角界面
	public static final String c_eTAG_one_ins_enterPlayerSelectUI = "android_one_ins_enter_playerselectui";

	// 创建角色成功
    public static final String c_eTAG_one_ins_successCreatePlayer = "android_one_ins_success_createplayer";	

	// 玩家登录成功
	public static final String c_eTAG_one_ins_successLogin = "android_one_ins_successlogin";

	// 点击进入游戏服务器
	public static final String c_eTAG_one_ins_clickEnterGameServer = "android_one_ins_click_entergameserver";

	// 成功进入游戏服务器
	public static final String c_eTAG_one_ins_successEnterGameServer = "android_one_ins_success_entergameserver";

	// 点击游戏图标
	public static final String c_eTAG_one_ins_clickGameIcon = "android_one_ins_click_gameicon";
	
	// 点击进入游戏场景
	public static final String c_eTAG_one_ins_clickEnterGameScene = "android_one_ins_click_entergamescene";
	
	// 进入游戏场景
	public static final String c_eTAG_one_ins_successEnterGameScene = "android_one_ins_success_entergamescene";

// one_insfplay
	// TAG_Logo
	public static final String c_eTAG_one_insfplay_startLogo = "android_one_insfplay_startlogo";
	/**
	 * Same milestone set as the one_ins group, including its shorter update list, under its own
	 * prefix segment.
	 */
	public static final String c_eTAG_one_insfplay_endLogo = "android_one_insfplay_endlogo";

	// SDK初始化
	public static final String c_eTAG_one_insfplay_beforeSdkInit = "android_one_insfplay_before_sdk_init";
	public static final String c_eTAG_one_insfplay_startSDKInit = "android_one_insfplay_startsdkinit";
	public static final String c_eTAG_one_insfplay_successSDKInit = "android_one_insfplay_successsdkinit";
	public static final String c_eTAG_one_insfplay_sdkInitSuccess = "android_one_insfplay_sdk_init_success";
	public static final String c_eTAG_one_insfplay_sdkInitForceClose = "android_one_insfplay_sdk_force_close";

	// TAG_热更新
	public static final String c_eTAG_one_insfplay_apkUpdateCheckSuccess = "android_one_insfplay_apk_check_success";
	public static final String c_eTAG_one_insfplay_apkUpdateStart = "android_one_insfplay_apk_update_start";
	public static final String c_eTAG_one_insfplay_newVersionUpdate = "android_one_insfplay_newversionupdate";
	public static final String c_eTAG_one_insfplay_startUpdate = "android_one_insfplay_startupdate";
	public static final String c_eTAG_one_insfplay_downloadEndUpdate = "android_one_insfplay_downloadendupdate";
	public static final String c_eTAG_one_insfplay_endUpdate = "android_one_insfplay_endupdate";
	
	// CG
	public static final String c_eTAG_one_insfplay_startCG = "android_one_insfplay_startcg";
	public static final String c_eTAG_one_insfplay_endCG = "android_one_insfplay_endcg";

	// SO加载
	public static final String c_eTAG_one_insfplay_endLoadGameSo_java = "android_one_insfplay_endloadgameso_java";

	// GameInit初始化
	public static final String c_eTAG_one_insfplay_startGameInit_java = "android_one_insfplay_startgameinit_java";
	public static final String c_eTAG_one_insfplay_startGameInit_cpp = "android_one_insfplay_startgameinit_cpp";

	public static final String c_eTAG_one_insfplay_endGameInit_cpp = "android_one_insfplay_endgameinit_cpp";

	// 进入选角界面
	public static final String c_eTAG_one_insfplay_enterPlayerSelectUI = "android_one_insfplay_enter_playerselectui";

	// 创建角色成功
	public static final String c_eTAG_one_insfplay_successCreatePlayer = "android_one_insfplay_success_createplayer";

	// 玩家登录成功
	public static final String c_eTAG_one_insfplay_successLogin = "android_one_insfplay_successlogin";

	// 点击进入游戏服务器
	public static final String c_eTAG_one_insfplay_clickEnterGameServer = "android_one_insfplay_click_entergameserver";

	// 成功进入游戏服务器
	public static final String c_eTAG_one_insfplay_successEnterGameServer = "android_one_insfplay_success_entergameserver";

	// 点击游戏图标
	public static final String c_eTAG_one_insfplay_clickGameIcon = "android_one_insfplay_click_gameicon";
	
	// 点击进入游戏场景
	public static final String c_eTAG_one_insfplay_clickEnterGameScene = "android_one_insfplay_click_entergamescene";
	
	// 进入游戏场景
	public static final String c_eTAG_one_insfplay_successEnterGameScene = "android_one_insfplay_success_entergamescene";
	
// multi_play
	// TAG_Logo
	public static final String c_eTAG_multi_play_startLogo = "android_multi_play_startlogo";
	public static final String c_eTAG_multi_play_endLogo = "android_multi_play_endlogo";

	// SDK初始化
	public static final String c_eTAG_multi_play_beforeSdkInit = "android_multi_play_before_sdk_init";
	public static final String c_eTAG_multi_play_startSDKInit = "android_multi_play_startsdkinit";
	public static final String c_eTAG_multi_play_successSDKInit = "android_multi_play_successsdkinit";
	public static final String c_eTAG_multi_play_sdkInitSuccess = "android_multi_play_sdk_init_success";
	public static final String c_eTAG_multi_play_sdkInitForceClose = "android_multi_play_sdk_force_close";
	// TAG_热更新
	public static final String c_eTAG_multi_play_apkUpdateCheckSuccess = "android_multi_play_apk_check_success";
	public static final String c_eTAG_multi_play_apkUpdateStart = "android_multi_play_apk_update_start";
	public static final String c_eTAG_multi_play_newVersionUpdate = "android_multi_play_newversionupdate";
	public static final String c_eTAG_multi_play_startUpdate = "android_multi_play_startupdate";
	public static final String c_eTAG_multi_play_downloadEndUpdate = "android_multi_play_downloadendupdate";
	public static final String c_eTAG_multi_play_endUpdate = "android_multi_play_endupdate";
	/**
	 * Retry and fail update IDs exist only in this group.
	 */
	public static final String c_eTAG_multi_play_retryUpdate = "android_multi_play_retryupdate";
	public static final String c_eTAG_multi_play_failUpdate = "android_multi_play_failupdate";
	// CG
	public static final String c_eTAG_multi_play_startCG = "android_multi_play_startcg";
	public static final String c_eTAG_multi_play_endCG = "android_multi_play_endcg";

	// SO加载
	public static final String c_eTAG_multi_play_endLoadGameSo_java = "android_multi_play_endloadgameso_java";

	// GameInit初始化
	public static final String c_eTAG_multi_play_startGameInit_java = "android_multi_play_startgameinit_java";
	public static final String c_eTAG_multi_play_startGameInit_cpp = "android_multi_play_startgameinit_cpp";
	public static final String c_eTAG_multi_play_endGameInit_cpp = "android_multi_play_endgameinit_cpp";

	// 进入选角界面
	public static final String c_eTAG_multi_play_enterPlayerSelectUI = "android_multi_play_enter_playerselectui";

	// 创建角色成功
    public static final String c_eTAG_multi_play_successCreatePlayer = "android_multi_play_success_createplayer";
	
	// 玩家登录成功
	public static final String c_eTAG_multi_play_successLogin = "android_multi_play_successlogin";

	// 点击进入游戏服务器
	public static final String c_eTAG_multi_play_clickEnterGameServer = "android_multi_play_click_entergameserver";

	// 成功进入游戏服务器
	public static final String c_eTAG_multi_play_successEnterGameServer = "android_multi_play_success_entergameserver";

	// 点击游戏图标
	public static final String c_eTAG_multi_play_clickGameIcon = "android_multi_play_click_gameicon";
	
	// 点击进入游戏场景
	public static final String c_eTAG_multi_play_clickEnterGameScene = "android_multi_play_click_entergamescene";
	
	// 进入游戏场景
	public static final String c_eTAG_multi_play_successEnterGameScene = "android_multi_play_success_entergamescene";
	
// one_oneplay_tilscene
	// TAG_Logo
	public static final String c_eTAG_one_oneplay_tilscene_startLogo = "android_one_oneplay_tilscene_startlogo";
	public static final String c_eTAG_one_oneplay_tilscene_endLogo = "android_one_oneplay_tilscene_endlogo";

	// SDK初始化
	public static final String c_eTAG_one_oneplay_tilscene_beforeSdkInit = "android_one_oneplay_tilscene_before_sdk_init";
	public static final String c_eTAG_one_oneplay_tilscene_startSDKInit = "android_one_oneplay_tilscene_startsdkinit";
	public static final String c_eTAG_one_oneplay_tilscene_successSDKInit = "android_one_oneplay_tilscene_successsdkinit";
	public static final String c_eTAG_one_oneplay_tilscene_sdkInitSuccess = "android_one_oneplay_tilscene_sdk_init_success";
	public static final String c_eTAG_one_oneplay_tilscene_sdkInitForceClose = "android_one_oneplay_tilscene_sdk_force_close";
	// TAG_热更新
	public static final String c_eTAG_one_oneplay_tilscene_apkUpdateCheckSuccess = "android_one_oneplay_tilscene_apk_check_success";
	/**
	 * Same update list as the one_ins group: check success, then start, with no new-version,
	 * confirm, retry or fail IDs.
	 */
	public static final String c_eTAG_one_oneplay_tilscene_apkUpdateStart = "android_one_oneplay_tilscene_apk_update_start";
	public static final String c_eTAG_one_oneplay_tilscene_newVersionUpdate = "android_one_oneplay_tilscene_newversionupdate";
	public static final String c_eTAG_one_oneplay_tilscene_startUpdate = "android_one_oneplay_tilscene_startupdate";
	public static final String c_eTAG_one_oneplay_tilscene_downloadEndUpdate = "android_one_oneplay_tilscene_downloadendupdate";
	public static final String c_eTAG_one_oneplay_tilscene_endUpdate = "android_one_oneplay_tilscene_endupdate";
	// CG
	public static final String c_eTAG_one_oneplay_tilscene_startCG = "android_one_oneplay_tilscene_startcg";
	public static final String c_eTAG_one_oneplay_tilscene_endCG = "android_one_oneplay_tilscene_endcg";

	// SO加载
	public static final String c_eTAG_one_oneplay_tilscene_endLoadGameSo_java = "android_one_oneplay_tilscene_endloadgameso_java";

	// GameInit初始化
	public static final String c_eTAG_one_oneplay_tilscene_startGameInit_java = "android_one_oneplay_tilscene_startgameinit_java";
	public static final String c_eTAG_one_oneplay_tilscene_startGameInit_cpp = "android_one_oneplay_tilscene_startgameinit_cpp";
	public static final String c_eTAG_one_oneplay_tilscene_endGameInit_cpp = "android_one_oneplay_tilscene_endgameinit_cpp";

	// 进入选角界面
	public static final String c_eTAG_one_oneplay_tilscene_enterPlayerSelectUI = "android_one_oneplay_tilscene_enter_playerselectui";

	// 创建角色成功
    public static final String c_eTAG_one_oneplay_tilscene_successCreatePlayer = "android_one_oneplay_tilscene_success_createplayer";
	
	// 玩家登录成功
	public static final String c_eTAG_one_oneplay_tilscene_successLogin = "android_one_oneplay_tilscene_successlogin";

	// 点击进入游戏服务器
	public static final String c_eTAG_one_oneplay_tilscene_clickEnterGameServer = "android_one_oneplay_tilscene_click_entergameserver";

	// 成功进入游戏服务器
	public static final String c_eTAG_one_oneplay_tilscene_successEnterGameServer = "android_one_oneplay_tilscene_success_entergameserver";

	// 点击游戏图标
	public static final String c_eTAG_one_oneplay_tilscene_clickGameIcon = "android_one_oneplay_tilscene_click_gameicon";
	
	// 点击进入游戏场景
	public static final String c_eTAG_one_oneplay_tilscene_clickEnterGameScene = "android_one_oneplay_tilscene_click_entergamescene";
	
	// 进入游戏场景
	public static final String c_eTAG_one_oneplay_tilscene_successEnterGameScene = "android_one_oneplay_tilscene_success_entergamescene";

}
