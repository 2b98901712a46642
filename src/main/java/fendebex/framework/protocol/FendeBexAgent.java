/*
 * Base class for channel agents: a subclass passes its three plugins to the constructor, which
 * fixes them for the agent's life, and it supplies the version, the type and which functions it
 * supports. initSDK only forwards the debug flag to the user plugin, so a subclass overrides it to
 * use the other arguments. Every lifecycle hook is empty here, so an activity can forward each
 * event to the agent and only the hooks a subclass overrides react.
 */
package fendebex.framework.protocol;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import fendebex.framework.enumtype.AgentFuncType;
import fendebex.framework.listener.SDKActionListener;

import java.util.HashMap;

/**
 * A channel SDK as the game sees it: its user, payment and share plugins, its action listener, and
 * the activity events a channel may take (by default it takes none).
 */
public abstract class FendeBexAgent {
    /**
     * Static, so all agents share one slot; this class never assigns it.
     */
    protected static FendeBexAgent _agent = null;
    /**
     * Empty until a subclass sets it; getChannelName returns it as it is.
     */
    protected String _channelName = "";
    protected SDKActionListener _listenerSDKAct = null;

    /**
     * Final, so the plugins can't be swapped after construction; the constructor accepts null and
     * the getters return whatever it was given.
     */
    private final FendeBexUser _userPlugin;
    private final OnlySDKIAP _iapPlugin;
    private final FendeBexShare _sharePlugin;

    public FendeBexAgent(FendeBexUser sdkUser, OnlySDKIAP sdkIAP, FendeBexShare sdkShare) {
        _userPlugin = sdkUser;
        _iapPlugin = sdkIAP;
        _sharePlugin = sdkShare;
    }

    public abstract String getSDKVersion();

    public abstract int getSDKType();

    /**
     * Receives an AgentFuncType; each constant names one of the handler methods below.
     */
    public abstract boolean isSupportFunction(AgentFuncType funcType);

    public void initSDK(String strAppName, String strAppId, String strAppKey, String strAppSecret, String strPrivateKey,
                        Activity activity, boolean isLandscape, boolean isDebug, HashMap<String, String> userInfo) {
        // An override that skips the call to super loses this step.
        setDebugMode(isDebug);
    }

    public void setDebugMode(boolean isDebug) {
        // Writes the user plugin's field directly, so the user plugin must not be null when
        // initSDK or setDebugMode runs.
        _userPlugin._isDebugMode = isDebug;
    }

    /**
     * Does nothing here; the plugins stay in place after it.
     */
    public void release() {
    }

    public void setActionListener(SDKActionListener listener) {
        _listenerSDKAct = listener;
    }

    public FendeBexUser getUserPlugin() {
        return _userPlugin;
    }

    public OnlySDKIAP getIAPPlugin() {
        return _iapPlugin;
    }

    public FendeBexShare getSharePlugin() {
        return _sharePlugin;
    }

    public String getChannelName() {
        return _channelName;
    }

    public void onCreateHandle(HashMap<String, String> activityInfo) {
    }

    public void onStartHandle(HashMap<String, String> activityInfo) {
    }

    public void onResumeHandle(HashMap<String, String> activityInfo) {
    }

    public void onPauseHandle(HashMap<String, String> activityInfo) {
    }

    public void onStopHandle(HashMap<String, String> activityInfo) {
    }

    public void onDestroyHandle(HashMap<String, String> activityInfo) {
    }

    /**
     * Neither this hook nor onNewIntentHandle has an AgentFuncType constant.
     */
    public void onRestart() {
    }

    public void onNewIntentHandle(Intent intent) {
    }

    public void onActivityResultHandle(int requestCode, int resultCode, Intent data, HashMap<String, String> activityInfo) {
    }

    public void onSaveInstanceStateHandle(Bundle outState, HashMap<String, String> activityInfo) {
    }

    public void onRequestPermissionsResultHandle(int requestCode, String[] permissions, int[] grantResults,
                                                 HashMap<String, String> activityInfo) {
    }

    public void onConfigurationChangedHandle(Configuration newConfig, HashMap<String, String> activityInfo) {
    }

    public void onWindowFocusChangedHandle(boolean hasFocus, HashMap<String, String> activityInfo) {
    }
}
