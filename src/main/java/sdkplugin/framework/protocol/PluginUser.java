/*
 * Connects the game framework's user protocol to GDSDK login and member-center calls. login's
 * callback stores the returned User and Server and copies session data into inherited fields. It
 * then marks the user logged in and reports login success, followed by the chosen server as a map.
 * enterPlatformCenter reads the stored User and Server, so it relies on a finished login. logout
 * clears the flag and reports logout success.
 */
package sdkplugin.framework.protocol;

import android.util.Log;

import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.listener.ValvivikLoginListener;
import com.gd.sdk.listener.ValvivikMemberListener;

import java.util.HashMap;

import fendebex.framework.enumtype.UserActionResultCode;
import fendebex.framework.enumtype.UserFunctionType;
import fendebex.framework.protocol.FendeBexUser;

final public class PluginUser extends FendeBexUser {
	public User loginUser = null;
	public Server loginServer = null;

	/**
	 * User ID and name start empty and are filled only when the login callback fires.
	 */
	public PluginUser() {
		_strCurUserID = "";
		_strCurUserName = "";
		_channelName = "valvivik_sa";
	}

	@Override
	public String getPluginVersion() {
		return "1.3.2";
	}

	@Override
	public void showPauseScreen(HashMap<String, String> info) {

	}

	@Override
	public void showExitScreen(HashMap<String, String> info) {

	}

	@Override
	public void switchAccount(HashMap<String, String> info) {
		// Logging out first clears the login flag and reports logout success before the new login
		// flow opens.
		this.logout(info);
		this.login(info);
	}

	@Override
	public void submitExtendDataToSDK(HashMap<String, String> info) {
		// gameFlowType must be present: "createRole" registers the role without a level,
		// "upgradeLevel" and "loginGame" save name and level, and any other value sends nothing.
		String gameFlowType = info.get("gameFlowType");
		String roleID = info.get("roleID");
		String roleName = info.get("roleName");
		String roleLevel = info.get("roleLevel");

		if (gameFlowType.equals("createRole")) {
			GDSDK.valvivikNewRoleName(ValviVikHelper.GetActivityInstance(), roleID, roleName);
		} else if (gameFlowType.equals("upgradeLevel") || gameFlowType.equals("loginGame")) {
			GDSDK.valvivikSaveRoleName(ValviVikHelper.GetActivityInstance(), roleID, roleName, roleLevel);
		}

	}

	@Override
	public void openSDKFloatWnd(HashMap<String, String> info) {
		// Only records the flag; no SDK window is opened here.
		if (!_isOpenedFloatWnd) {
			_isOpenedFloatWnd = true;
		}
	}

	@Override
	public void login(HashMap<String, String> info) {
		GDSDK.valvivikLogin(ValviVikHelper.GetActivityInstance(), new ValvivikLoginListener() {
			@Override
			public void onLogin(User user, Server server) {
				loginUser = user;
				loginServer = server;

				// The SDK session ID becomes the framework user ID, and the SDK token becomes the
				// framework session ID.
				_strCurUserID = user.getSessionId();
				_strSessionID = user.getToken();
				if (_isDebugMode) {
					Log.d(_channelName, "login success, mid: " + _strCurUserID + " token:" + _strSessionID);
				}
				
				_isLogin = true;
				
				if (_listenerUserAct != null) {
					// Results go out only when a listener is set, but the login state above is
					// stored either way.
					_listenerUserAct.onUserActionResult(UserActionResultCode.kLoginSuccess, "", null);
					
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("zoneID", server.getServercode());
					hm.put("serverName", server.getServername());
					
					// server address is given as "ip:port"
					String[] ipPort = server.getAddress().split(":");
					hm.put("ip",ipPort[0]);
					hm.put("port", ipPort[1]);

					_listenerUserAct.onUserActionResult(UserActionResultCode.kSelectServer, "", hm);	
				}
			}
		});
	}

	@Override
	public void logout(HashMap<String, String> info) {
		_isLogin = false;
		GDSDK.valvivikLogout(ValviVikHelper.GetActivityInstance());

		if (_listenerUserAct != null) {
			_listenerUserAct.onUserActionResult(UserActionResultCode.kLogoutSuccess, "", null);
		}

	}

	@Override
	public void enterPlatformCenter(HashMap<String, String> info) {
		HashMap<String, String> hm = new HashMap<String, String>();
		// Needs a finished login, since loginUser and loginServer stay null until the login
		// callback runs.
		hm.put("userId", loginUser.getUserId());
		hm.put("serverCode", loginServer.getServercode());

		GDSDK.valvivikMemberCenter(
				ValviVikHelper.GetActivityInstance(), 
				hm, 
				new ValvivikMemberListener() {
					@Override
					public void onLogout() {
						// A logout made inside the member center goes through this class's logout,
						// so the flag is cleared and the listener is told.
						logout(null);
					}
				});
	}

	@Override
	public void enterPlatformForum(HashMap<String, String> info) {

	}

	@Override
	public void enterPlatformFeedback(HashMap<String, String> info) {

	}

	@Override
	public void enterService(HashMap<String, String> info) {

	}

	@Override
	public void doAntiAddictionQuery(HashMap<String, String> info) {

	}

	@Override
	public void doRealNameRegister(HashMap<String, String> info) {

	}

	@Override
	public void doGuestRegister(HashMap<String, String> info) {

	}

	@Override
	public boolean isSupportFunction(UserFunctionType ft) {
		boolean bSupport = false;
		switch (ft) {
		case kUserFuncTypeLogIn:
		case kUserFuncTypeEnterPlatformCenter:
			bSupport = true;
			break;
		default:
			break;
		}
		return bSupport;
	}
}
