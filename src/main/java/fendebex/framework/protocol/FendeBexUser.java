/*
 * Declares the abstract account plugin, whose subclasses implement login, logout, account
 * switching and the platform screens, each taking a string map of options. The protected fields
 * hold the login state, which subclasses write and the getters here only read back. Before a
 * subclass sets them, isLogined returns false and getUserID, getUserName and getSessionId return
 * empty strings. The action listener and the exit callback are stored as given and stay null until
 * their setters run.
 */
package fendebex.framework.protocol;

import fendebex.framework.enumtype.UserFunctionType;
import fendebex.framework.listener.ExitGameCallBack;
import fendebex.framework.listener.UserActionListener;

import java.util.HashMap;

/**
 * A channel's account plugin: the channel fills the login state below, the game reads it.
 */
public abstract class FendeBexUser {
    protected String _channelName = "";
    /**
     * The ID, name and session start empty rather than null, so callers can use the getters before
     * any login without a null check.
     */
    protected String _strCurUserID = "";
    protected String _strCurUserName = "";
    protected String _strSessionID = "";
    protected boolean _isLogin = false;
    protected boolean _isDebugMode = false;
    protected boolean _isOpenedFloatWnd = false;
    protected UserActionListener _listenerUserAct = null;
    protected ExitGameCallBack _exitGameCallBack = null;

    public abstract String getPluginVersion();

    public abstract boolean isSupportFunction(UserFunctionType ft);

    public abstract void login(HashMap<String, String> info);

    public abstract void logout(HashMap<String, String> info);

    public abstract void switchAccount(HashMap<String, String> info);

    public abstract void showPauseScreen(HashMap<String, String> info);

    public abstract void showExitScreen(HashMap<String, String> info);

    public abstract void submitExtendDataToSDK(HashMap<String, String> info);

    public abstract void openSDKFloatWnd(HashMap<String, String> info);

    public abstract void enterPlatformCenter(HashMap<String, String> info);

    public abstract void enterPlatformForum(HashMap<String, String> info);

    public abstract void enterPlatformFeedback(HashMap<String, String> info);

    public abstract void enterService(HashMap<String, String> info);

    public abstract void doAntiAddictionQuery(HashMap<String, String> info);

    public abstract void doRealNameRegister(HashMap<String, String> info);

    public abstract void doGuestRegister(HashMap<String, String> info);

    public void setActionListener(UserActionListener listener) {
        _listenerUserAct = listener;
    }

    /**
     * Returns exactly the listener last passed to setActionListener, or null if none was set.
     */
    public UserActionListener getActionListener() {
        return _listenerUserAct;
    }

    public void setExitGameCallBack(ExitGameCallBack callBack) {
        _exitGameCallBack = callBack;
    }

    public boolean isLogined() {
        return _isLogin;
    }

    /**
     * Fixed at false in this base class; only an override can report a guest account.
     */
    public boolean isGuest() {
        return false;
    }

    public String getUserID() {
        return _strCurUserID;
    }

    public String getUserName() {
        return _strCurUserName;
    }

    public String getSessionId() {
        return _strSessionID;
    }
}
