/*
 * Checks whether the game server a user picked can be entered, then closes itself. The user id,
 * server code and "isControlByGame" flag come from a map in the intent extras. A valid map is
 * recorded in the debug preferences, and the check goes to GDCheckUserServerAction. The answer
 * arrives in requestSuccess or requestFail. When the server is in normal state, its details are
 * returned through callback 8, saved for the user, and the screen closes. Any other outcome goes
 * through checkFailAction.
 */
package com.gd.platform.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.gd.core.GData;
import com.gd.platform.action.GDCheckUserServerAction;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDServerInfo;
import com.gd.platform.dto.GDUserServer;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDTip;
import com.gd.sdk.dto.Server;
import com.gd.sdk.sp.GDDebugSharedPreferences;
import com.gd.utils.ResLoader;

import java.util.HashMap;

public class GdCheckUserServerActivity extends GDBaseActivity{

	/**
	 * Set only when the intent's "isControlByGame" value equals "true", ignoring case. It decides
	 * how a failure is handled: a JSON fail callback and close, or an error dialog. It also
	 * decides the shape of the success payload.
	 */
	private boolean isControlByGame=false;
	private Activity mActivity;
	private String userId,serverCode;
	private GDCheckUserServerAction mAction;



	@Override
	public void requestSuccess(GData data) {
		int requestType=data.getRequestType();
		// Code 1000 means the request itself succeeded. Any other code is appended to the failure
		// text.
		int code=(Integer)data.getData().get("code");
		if(requestType==GDCheckUserServerAction.GD_REQUEST_TYPE_CHECK_SERVER){
			HashMap<String, Object> resultMap=new HashMap<>();
			if(code==1000){//成功
				GDServerInfo server=(GDServerInfo)data.getData().get("server");
				int status=server.getStatus();
				// Status 0 means maintenance and 1 means normal. Any other status is an error, and
				// its message shows the response code, which is 1000 on this path. For example,
				// status 2 yields the "gd_request_fail" text, then the "gd_error_code" text, then
				// 1000.
				if(status==0){//维护
					String repairNotice=server.getRepairNoticeContext();
					String warning;
					// A null, empty or whitespace-only notice falls back to the generic
					// maintenance string.
					if(repairNotice!=null&&!repairNotice.trim().equals("")){
						warning=repairNotice;
					}else{
						warning=ResLoader.getString(getActivity(), "gd_server_maintain_wraning");
					}
					checkFailAction(warning);
				}else if(status==1){//正常
					Server s=gdServer2Server(server);
					// In game-controlled mode the server JSON is wrapped in a map with isSuccess
					// true. Otherwise callback 8 carries only the server JSON.
					if(isControlByGame){
						resultMap.put("isSuccess", true);
						resultMap.put("isControByGame", isControlByGame);
						resultMap.put("server", GDUtil.toExtraJson(s));
						handlerCallback(8, JSON.toJSONString(resultMap));
					}else{
						handlerCallback(8, GDUtil.toExtraJson(s));
					}
					// Saved before finish. The record pairs userId with the raw GDServerInfo, not
					// the converted Server.
					GDAppInfo.getInstance().saveUserServer(mActivity,new GDUserServer(userId,server));
					mActivity.finish();
				}else{//错误
					String warning=new StringBuffer(mAction.getString("gd_request_fail")).append(mAction.getString("gd_error_code")).append(code).toString();
					checkFailAction(warning);
				}
			}else{
				String warning=new StringBuffer(mAction.getString("gd_request_fail")).append(mAction.getString("gd_error_code")).append(code).toString();
				checkFailAction(warning);
			}
		}

	}

	@Override
	public void requestFail(GData data) {
		int requestType=data.getRequestType();
		// Every failure of the check request shows the same network message. Other request types
		// are ignored.
		String failMsg=mAction.getString("gd_network_fail");
		if(requestType==GDCheckUserServerAction.GD_REQUEST_TYPE_CHECK_SERVER){//服务状态
			checkFailAction(failMsg);
		}
	}

	/**
	 * Game-controlled callers get a fail callback and the screen closes at once. Otherwise a
	 * dialog is shown, and the screen closes only when the user confirms it.
	 */
	private void checkFailAction(String failMsg){
		if(isControlByGame){
			handlerFailCallback(new HashMap<>(), failMsg);
			mActivity.finish();
		}else{
			alertErrTip(failMsg);
		}

	}

	/**回调失败结果
	 * @param resultMap
	 * @param failMsg
	 */
	private void handlerFailCallback(HashMap<String, Object> resultMap,String failMsg){
		resultMap.put("failMsg", failMsg);
		resultMap.put("isControByGame", isControlByGame);
		resultMap.put("isSuccess", false);
		resultMap.put("server", null);
		handlerCallback(8, JSON.toJSONString(resultMap));
	}

	/**显示错误提示
	 * @param errMsg
	 */
	private void alertErrTip(String errMsg){
		new GDTip(mActivity)
		.setMessageStr(errMsg)
		.setOnSingleListener("gd_confirm", new GDTip.SingleListener() {
			@Override
			public void onPositive() {
				mActivity.finish();
			}
		})
		.show();
	}

	@Override
	public void init() {

		mActivity=getActivity();
		if(readParams()){
			// The parameters are recorded under GD_CHECK_SERVER before the request is sent.
			// GdDebugActivity looks entries up by that same key.
			new GDDebugSharedPreferences(getActivity()).addRequiredMethod(GDDebugSharedPreferences.GD_CHECK_SERVER, GDDebugSharedPreferences.GD_CHECK_SERVER_EXPLAIN, "{userId:"+userId+", serverCode:"+serverCode+"}");
			mAction.checkServer(mActivity,serverCode,isControlByGame);
		}
	}

	@Override
	public void bindListener() {}

	@Override
	public void onClick(View v) {
	}
	public boolean readParams(){
		boolean result=false;
		Bundle bundle=getIntent().getExtras();
		// The extras must hold a HashMap under "PROXY_INTENT_DATA". userId is checked before
		// serverCode, so a map missing both reports 400, not 401.
		HashMap<String, String> map=(HashMap<String, String>)bundle.getSerializable("PROXY_INTENT_DATA");
		if(!map.containsKey("userId")){
			showParamsError(400);
		}else if(!map.containsKey("serverCode")){
			showParamsError(401);
		}else{
			userId=map.get("userId");
			serverCode=map.get("serverCode");
			if(map.containsKey("isControlByGame")&&map.get("isControlByGame").equalsIgnoreCase("true")){
				isControlByGame=true;
			}

			result=true;
		}
		return result;
	}


	/**
	 * Copies each field across one by one. Note that getServerName feeds setServername.
	 */
	private Server gdServer2Server(GDServerInfo info){
		Server server=new Server();
		server.setStatus(info.getStatus());
		server.setAddress(info.getAddress());
		server.setGamecode(info.getGamecode());
		server.setPort(info.getPort());
		server.setRepairNoticeContext(info.getRepairNoticeContext());
		server.setServercode(info.getServercode());
		server.setServername(info.getServerName());
		return server;
	}

	@Override
	public int getScreenOrientation(){
		// Uses the login orientation from the plugin parameters.
		return GDAppInfo.getInstance().getPluginParams(getActivity()).getOrientationLogin();
	}
}
