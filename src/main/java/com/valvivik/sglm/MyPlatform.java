/*
 * Connects the SDK's result callbacks to the engine by wiring static listeners into the agent,
 * each of which turns SDK events into JniProxy calls. SetSDKRelatedListener attaches the SDK
 * action, user action, pay, share and exit callbacks once m_agentSDK exists. Each listener maps
 * its result code to a ChannelPlatformConstant status and usually passes the SDK's info map on as
 * a JSON string, which is empty when the map is null. Because the listeners are static, they act
 * through inherited static members rather than through a MyPlatform instance.
 */
package com.valvivik.sglm;

import android.util.Log;

import com.dorrolin.engine.ChannelPlatformConstant;
import com.dorrolin.engine.GameApp;
import com.dorrolin.engine.JniProxy;
import com.dorrolin.engine.PlayerAnalyzer;

import java.util.HashMap;

import fendebex.framework.enumtype.PayResultCode;
import fendebex.framework.enumtype.SDKActionResultCode;
import fendebex.framework.enumtype.ShareResultCode;
import fendebex.framework.enumtype.UserActionResultCode;
import fendebex.framework.enumtype.UserFunctionType;
import fendebex.framework.listener.ExitGameCallBack;
import fendebex.framework.listener.PayResultListener;
import fendebex.framework.listener.SDKActionListener;
import fendebex.framework.listener.ShareResultListener;
import fendebex.framework.listener.UserActionListener;

import org.json.JSONObject;

public class MyPlatform extends ChannelPlatformInterfaceImpl {

    public MyPlatform(GameApp act){
		super(act);
	}
	
	@Override
	public void release() {
		super.release();
	}
	
	public static String s_faqurl = null;
	
	
	@Override
	public void SetSDKRelatedListener(){
		// Does nothing if the agent has not been created; the user plugin receives both the user
		// action listener and the exit callback.
		if (m_agentSDK != null) {
			m_agentSDK.setActionListener(m_sdkActionCallback);
			m_agentSDK.getUserPlugin().setActionListener(m_userActionCallback);
			m_agentSDK.getIAPPlugin().setResultListener(m_payResultCallback);
			m_agentSDK.getSharePlugin().setResultListener(m_shareResultCallback);
			m_agentSDK.getUserPlugin().setExitGameCallBack(_exitGameCallBack);
		}
	}
	
	/*
	 * SDK信息回调
	 */
	protected static SDKActionListener m_sdkActionCallback = new SDKActionListener() {
		@Override
		public void onSDKActionResult(SDKActionResultCode code, String msg,
				HashMap<String, String> info) {		
			// info becomes a JSON object string: for example, a map holding uid 7 gives
			// {"uid":"7"}. With no map, the engine gets an empty string.
			String par_extension = "";
			if (info != null){
				JSONObject obj2 = new JSONObject(info);
				par_extension = obj2.toString();
			}
			switch (code){
			// On a successful init, the SDK float window opens first if the user plugin supports
			// it, and then the activity is notified.
			case kSDKActionInitSuccess:
				Log.d(TAG, "init sdk success");
				if (m_agentSDK!=null &&
					m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeFloatWnd)){
					m_agentSDK.getUserPlugin().openSDKFloatWnd(null);
				}
				
				if (gameActivity!=null){
					gameActivity.onSDKInitSuccess();
				}				
				break;
			case kSDKActionInitFail:
				Log.d(TAG, "init sdk failed");
				if (gameActivity!=null){
					gameActivity.onSDKInitFail();
				}
				break;
			case kSDKActionInitResultForceClose:
				Log.d(TAG, "init result force game close");
				// Logs the force close through five PlayerAnalyzer recording methods, then tears
				// down in order: it finishes the activity, releases JniProxy, reports the kill and
				// exits the process.
				PlayerAnalyzer.RecordEventOneTimeAtFirstPlayOneInstall("android_one_insfplay_sdk_force_close");
				PlayerAnalyzer.RecordEventMultiTimeOnePlay("android_multi_play_sdk_force_close");
				PlayerAnalyzer.RecordEventOneTimeOneInstall("android_one_ins_sdk_force_close");
				PlayerAnalyzer.RecordEventOneTimeOnePlay("android_one_play_sdk_force_close");
				PlayerAnalyzer.RecordEventOneTimeOnePlayTilEnterScene( "android_one_oneplay_tilscene_sdk_force_close");
				gameActivity.finish();
				com.dorrolin.engine.JniProxy.release();
				PlayerAnalyzer.onKillProcess(GameApp.getApp());
				// System.exit does not return, so control never reaches the logout case below.
				System.exit(0);
			// Pushes a logout to the engine followed by a LOGIN_STATUS_LOGOUT login result.
			case kSDKActionDoPushGameLogOut:
				Log.d(TAG, "kSDKActionDoPushGameLogOut");
				com.dorrolin.engine.JniProxy.onLogout();
				com.dorrolin.engine.JniProxy.onLogined(ChannelPlatformConstant.LOGIN_STATUS_LOGOUT, msg, par_extension);
				break;
			default:
					break;
			}
		}
	};

	
	/*
	 * UserAction信息回调
	 */
	protected static UserActionListener m_userActionCallback = new UserActionListener() {
		
		@Override
		public void onUserActionResult(UserActionResultCode code, String msg,
				HashMap<String, String> info) {	
			// Every login outcome ends in onLogined with only the status differing, and info is
			// serialised the same way as in the SDK action listener.
			String par_extension = "";
			switch (code) {
			case kLoginSuccess:
				if (info != null){
					JSONObject obj2 = new JSONObject(info);
					par_extension = obj2.toString();
				}
				com.dorrolin.engine.JniProxy.onLogined(ChannelPlatformConstant.LOGIN_STATUS_SUCCESS,msg, par_extension);
				break;
			case kLoginGuestSuccess:
				{
					if (info != null){
						JSONObject obj2 = new JSONObject(info);
						par_extension = obj2.toString();
					}
					com.dorrolin.engine.JniProxy.onLogined(ChannelPlatformConstant.LOGIN_STATUS_GUEST_SUCCESS,msg, par_extension);
				}
				break;
			// A network error, a plain failure and a cancel all report LOGIN_STATUS_ERROR to the
			// engine; only msg and the extension string differ.
			case kLoginNetworkError:
			case kLoginFail:
				{
					if (info != null){
						JSONObject obj2 = new JSONObject(info);
						par_extension = obj2.toString();
					}
				
					com.dorrolin.engine.JniProxy.onLogined(ChannelPlatformConstant.LOGIN_STATUS_ERROR,msg, par_extension);
					break;
				}
			case kLoginCancel:
				{
					if (info != null){
						JSONObject obj2 = new JSONObject(info);
						par_extension = obj2.toString();
					}
					com.dorrolin.engine.JniProxy.onLogined(ChannelPlatformConstant.LOGIN_STATUS_ERROR,msg, par_extension);
					break;
				}
			// This logout only notifies the engine, and no login status follows, unlike the pushed
			// logout in the SDK action listener.
			case kLogoutSuccess:
				Log.d(TAG, "log out success");
				com.dorrolin.engine.JniProxy.onLogout();
				break;
			case kExitGame:
				// JniProxy is released before the activity finishes, the reverse of the
				// force-close order, and no analytics are recorded.
				com.dorrolin.engine.JniProxy.release();
				gameActivity.finish();
				System.exit(0);
				break;
			case kMSDKLoginFailShowSelectQQOrWX:
				Log.d(TAG, "kMSDKLoginFailShowSelectQQOrWX");
				com.dorrolin.engine.JniProxy.onLogout();
				break;
			case kSelectServer:
				// Reads the zoneID, serverName, ip and port keys from info; a missing key passes
				// null to the engine.
				com.dorrolin.engine.JniProxy.onSelectServer(info.get("zoneID"), info.get("serverName"), 
						info.get("ip"), info.get("port"));
				break;
			case kCheckServer:
				com.dorrolin.engine.JniProxy.onCheckServer();
				break;
			default:
				break;
			}
		}
		
	};
	
	
	/*
	 * pay信息回调
	 */
	protected static PayResultListener m_payResultCallback = new PayResultListener() {

		@Override
		public void onPayResult(PayResultCode ret,String msg, HashMap<String, String> info) {
			String par_extension = "";
			if (info != null) {
				JSONObject obj2 = new JSONObject(info);
				par_extension = obj2.toString();
			}
			
			// msg is normalised to an empty string so that every onBuyFinished call gets a
			// non-null message.
			if (msg == null){
				msg = "";
			}

			switch (ret) {
			case kPaySuccess:
				Log.d(TAG, "pay success");
				com.dorrolin.engine.JniProxy.onBuyFinished(ChannelPlatformConstant.PAY_STATUS_SUCCESS,msg, par_extension);
				break;
			case kPayFail:
				Log.d(TAG, "pay failed");
				com.dorrolin.engine.JniProxy.onBuyFinished(ChannelPlatformConstant.PAY_STATUS_FAIL, msg, par_extension);
				break;
			case kPayCancel:
				Log.d(TAG, "pay cancel");
				com.dorrolin.engine.JniProxy.onBuyFinished(ChannelPlatformConstant.PAY_STATUS_CANCEL, msg, par_extension);
				break;
			// Order results are only logged; the engine hears nothing until a success, failure,
			// cancel or submitted result arrives.
			case kPayOrderSuccess:
				Log.d(TAG, "pay order success");
				break;
			case kPayOrderFail:
				Log.d(TAG, "pay order fail");
				break;
			// An asynchronous SMS send and a submitted request both map to PAY_STATUS_SUBMITTED.
			case kPayAsynSmsSent:
				Log.d(TAG, "pay asyn sms sent");
				com.dorrolin.engine.JniProxy.onBuyFinished(ChannelPlatformConstant.PAY_STATUS_SUBMITTED, msg, par_extension);
				break;
			case kPayRequestSubmitted:
				Log.d(TAG, "pay submitted");
				com.dorrolin.engine.JniProxy.onBuyFinished(ChannelPlatformConstant.PAY_STATUS_SUBMITTED, msg, par_extension);
				break;
			default:
				break;
			}
		}
	};

	
	/*
	 * share信息回调
	 */
	protected static ShareResultListener m_shareResultCallback = new ShareResultListener() {
		@Override
		public void onShareResult(ShareResultCode ret, String msg, HashMap<String, String> info) {
			// The engine only gets a boolean: true for success and false for cancel or failure,
			// while other codes are ignored.
			switch (ret) {
			case kShareSuccess:
				String par_shareType = "";
				if (info != null) {
					par_shareType = info.get("shareType");
				}
				com.dorrolin.engine.JniProxy.onShareResult(true);
				break;
			case kShareCancel:
			case kShareFail:
				com.dorrolin.engine.JniProxy.onShareResult(false);
				break;
			default:
				break;
			}
		}
	};
	
	/*
	 * ExitGame信息回调
	 */
	protected static ExitGameCallBack _exitGameCallBack = new ExitGameCallBack () {

		@Override
		public void onExitGameCallBack(HashMap<String, String> info) {
			// The info map is ignored, and every exit request from the SDK shows the game's own
			// exit screen with null arguments.
			GameApp.showExitScreen(null, null);
		}
		
	};
}
