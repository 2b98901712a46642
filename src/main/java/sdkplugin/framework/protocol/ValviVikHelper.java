/*
 * Holds the activity and PluginAgent that PluginAgent.initSDK passes to Init, and uses them to ask
 * the GD SDK for a game server. SelectServer and CheckServer both require a logged-in user with a
 * non-null loginUser; otherwise they start login(null) and report nothing. On an SDK reply, each
 * stores the returned Server in the PluginUser's loginServer and reports through the user plugin's
 * action listener. Calls made before Init fail on the null _sdkAgent.
 */
package sdkplugin.framework.protocol;

import android.app.Activity;

import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.Server;
import com.gd.sdk.listener.ValvivikCheckServerListener;
import com.gd.sdk.listener.ValvivikServerListListener;

import java.util.HashMap;

import fendebex.framework.enumtype.UserActionResultCode;

public final class ValviVikHelper {	
	public static PluginAgent _sdkAgent = null;
	public static Activity _activity = null;
	
	public static void Init(Activity act, PluginAgent sdkAgent)
	{
		_activity = act;
		_sdkAgent = sdkAgent;
	}	
	
	/**
	 * Returns the stored activity, which is null until Init has run.
	 */
	public static Activity GetActivityInstance()
	{
		if (_activity != null)
		{
			return _activity;
		}
		else
		{
			return null;
		}
	}
	
	public static void SelectServer() {
		if (_sdkAgent.getUserPlugin().isLogined()
				&& ((PluginUser) _sdkAgent.getUserPlugin()).loginUser != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userId",
					((PluginUser) _sdkAgent.getUserPlugin()).loginUser
							.getUserId());			
			GDSDK.valvivikServerList(_activity, params,
					new ValvivikServerListListener() {								
						
						public void onServerList(Server server) {							
							((PluginUser) _sdkAgent.getUserPlugin()).loginServer = server;
							
							HashMap<String, String> serverInfo = new HashMap<String, String>();
							serverInfo.put("zoneID",
									server.getServercode());
							serverInfo.put("serverName",
									server.getServername());
							// The address must contain a colon. "abc:8001" splits into ip "abc"
							// and port "8001"; with no colon the split has one element, and
							// reading index 1 throws.
							String ipPort = server.getAddress();
							String[] arrIpPort = ipPort.split(":");
							serverInfo.put("ip", arrIpPort[0]);
							serverInfo.put("port", arrIpPort[1]);
							
							_sdkAgent
									.getUserPlugin()
									.getActionListener()
									.onUserActionResult(
											UserActionResultCode.kSelectServer,
											"", serverInfo);

						}
					});
			return;
		} else {	
			_sdkAgent.getUserPlugin().login(null);
		}
	}
	

	public static void CheckServer(String serverID) {

		if (_sdkAgent.getUserPlugin().isLogined()
				&& ((PluginUser) _sdkAgent.getUserPlugin()).loginUser != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userId",
					((PluginUser) _sdkAgent.getUserPlugin()).loginUser
							.getUserId());
			// Unlike SelectServer, the check reports kCheckServer with no server data, so server
			// details are kept only in loginServer.
			params.put("serverCode", serverID);
					
			GDSDK.valvivikCheckServer(_activity, params ,
					new ValvivikCheckServerListener() {						

						public void onCheckServer(Server server) {
							((PluginUser) _sdkAgent.getUserPlugin()).loginServer = server;						

							_sdkAgent
									.getUserPlugin()
									.getActionListener()
									.onUserActionResult(
											UserActionResultCode.kCheckServer,
											"", null);
						}
					});
			return;
		} else {	
			_sdkAgent.getUserPlugin().login(null);
		}
	}
}
