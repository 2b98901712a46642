/*
 * Plugs the valvivik_sa channel into the FendeBexAgent framework, reporting SDK type 65 and
 * version 1.3.2. initSDK runs the base setup, hands the activity and this agent to ValviVikHelper
 * and GameReceiver, then starts the GD SDK and turns its start callbacks into SDK action results.
 * The lifecycle hooks do nothing, and no agent function is reported as supported.
 */
package sdkplugin.framework.protocol;

import android.app.Activity;

import com.gd.sdk.GDSDK;
import com.gd.sdk.listener.ValvivikStartListener;

import java.util.HashMap;

import fendebex.framework.enumtype.AgentFuncType;
import fendebex.framework.enumtype.EnumSDKType;
import fendebex.framework.enumtype.SDKActionResultCode;
import fendebex.framework.protocol.FendeBexAgent;
import fendebex.framework.protocol.OnlySDKIAP;
import fendebex.framework.protocol.FendeBexShare;
import fendebex.framework.protocol.FendeBexUser;

public final class PluginAgent extends FendeBexAgent {
    @Override
    public String getSDKVersion() {
        return "1.3.2";
    }

    @Override
    public int getSDKType() {
        return EnumSDKType.kSDKType_valvivik_tw.ordinal();
    }

    public PluginAgent(FendeBexUser sdkUser,  OnlySDKIAP sdkIAP, FendeBexShare sdkShare) {
        super(sdkUser,sdkIAP,sdkShare);
        this._channelName = "valvivik_sa";
        _agent = this;
    }
    
    @Override 
    public void release() {
        super.release();
    }
    @Override
    public void initSDK(
            String strAppName,
            String strAppId,
            String strAppKey,
            String strAppSecret,
            String strPrivateKey,
            Activity activity,
            boolean isLandscape,
            boolean isDebug,
            HashMap<String, String> userInfo) {
    	super.initSDK(strAppName, strAppId, strAppKey, strAppSecret, strPrivateKey, activity, isLandscape, isDebug, userInfo);     	
    	// Both helpers are filled before valvivikStart, so its callbacks and later pay, share,
    	// server and logout calls find the activity and agent set.
    	ValviVikHelper.Init(activity, this);
    	GameReceiver.Init(activity, this);
        
    	GDSDK.valvivikStart(activity, new ValvivikStartListener() {     	
            public void onSuccess() {
            	//初始化成功                    	
            	if(_listenerSDKAct != null)
    	        {
    	            // Results go only to a listener registered when the callback fires; with none
    	            // set, success and exit are dropped silently.
    	            _listenerSDKAct.onSDKActionResult(SDKActionResultCode.kSDKActionInitSuccess, "", null);
    	        }              	
            }
            public void onExit() {
            	// 用户点击退出按钮
            	if(_listenerSDKAct != null)
    	        {
    	            // The SDK's exit button is reported as a forced close of initialization, not
    	            // as a failure.
    	            _listenerSDKAct.onSDKActionResult(SDKActionResultCode.kSDKActionInitResultForceClose, "", null);
    	        }
            }
        });    	

        
    }

    @Override
    public void setDebugMode(boolean isDebug) {
        super.setDebugMode(isDebug);
    }
    @Override
    public void onStartHandle(HashMap<String,  String> activityInfo) {

    }

    @Override
    public void onResumeHandle(HashMap<String,  String> activityInfo) {

    }

    @Override
    public void onPauseHandle(HashMap<String,  String> activityInfo) {

    }

    @Override
    public void onStopHandle(HashMap<String,  String> activityInfo) {
    }
    @Override
    public boolean isSupportFunction(AgentFuncType funcType) {
        // Answers false for every AgentFuncType, so callers see no optional agent function on this
        // channel.
        return false;
    }
}
