/*
 * Runs guest (trial) and third-party logins, including Facebook, against the login service and
 * keeps the resulting session on the device. loginTrial and loginThird build MD5-signed request
 * bodies and post them with request codes 101 and 102. jsonRequestHandle then saves the user info,
 * the user record and any bound accounts, and puts a User into the shared result map. On a failed
 * third-party login, both handlers log out of Facebook. The remaining methods read the saved
 * binding record to decide whether to show the trial warning, the binding toast, or the list of
 * bound phone and email accounts.
 */
package com.gd.platform.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.gd.core.GDPostBean;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventType;
import com.gd.platform.dto.GDBindingUserAccountInfo;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.dto.GDThirdLogin;
import com.gd.platform.dto.GDTourLogin;
import com.gd.platform.dto.GDUserRecordInfo;
import com.gd.platform.listener.GDLoginActionListener;
import com.gd.platform.login.GDFacebookLogin;
import com.gd.platform.util.GDBitmap;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.GDUtil;
import com.gd.platform.util.MD5;
import com.gd.sdk.GDLib;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.dto.User;
import com.gd.utils.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GDLoginAction extends GDAction {

    // Salt appended to request signatures
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * Created in setActivity; loginFacebook and onActivityResult dereference it, so setActivity
     * must be called first.
     */
    private GDFacebookLogin mGDFacebookLogin;
    /**
     * Optional; showBindingToast checks it for null before use.
     */
    private GDLoginActionListener mGDLoginActionListener;

    public GDLoginAction(Context context) {
        super(context);
    }

    public void setActivity(Activity activity) {
        mGDFacebookLogin = new GDFacebookLogin(activity);
    }

    /**
     * Returns true when no user is saved yet, or when the saved user has no bound phone or email;
     * in the second case it also sets the stored flag, so every later call returns false at the
     * first check.
     */
    public boolean showWarningDialog() {
        boolean isShowWarnning;
        boolean isWarnning = GDLib.getInstance().getConfigSP(context).getIsShowTrialWarnning();
        if (isWarnning) {
            isShowWarnning = false;
        } else {
            GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);
            // No saved user: returns true without storing the flag, so the same question is asked
            // again next time.
            if (userInfo == null) {
                isShowWarnning = true;
            } else {
                GDBindingUserRecord userBindingAccountInfo = GDAppInfo.getInstance().getUserBindingAccount(context, userInfo.getUserid());
                if (userBindingAccountInfo != null) {
                    String userPhoneName = userBindingAccountInfo.getUserPhoneName();
                    String userEmailName = userBindingAccountInfo.getUserEmailName();
                    if (userPhoneName != null || userEmailName != null) {
                        isShowWarnning = false;
                    } else {
                        isShowWarnning = true;
                        // With the flag stored, the warning comes up once for this device until
                        // the flag is cleared elsewhere.
                        GDLib.getInstance().getConfigSP(context).setIsShowTrialWarnning(true);
                    }
                } else {
                    GDLib.getInstance().getConfigSP(context).setIsShowTrialWarnning(true);
                    isShowWarnning = true;
                }
            }
        }
        return isShowWarnning;
    }

    // Login trial
    public void loginTrial() {
        HashMap<String, String> mapBody = new HashMap<String, String>();
        String machineid = GDAppInfo.getInstance().getMachineID(context);
        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String sitecode = "gd";
        String comefrom = "android";
        String timestamp = GDTimeUtil.getTimestamp();
        // Signed over machine id, game code, "gd", "android", timestamp and key, in that order;
        // language, platform, cpu and emulator fields are not part of the signature.
        String signature = MD5.getMD5(machineid + gamecode + sitecode + comefrom + timestamp + SIGN_KEY);
        mapBody.put("machineid", machineid);
        mapBody.put("gamecode", gamecode);
        mapBody.put("sitecode", sitecode);
        mapBody.put("comefrom", comefrom);
        mapBody.put("timestamp", timestamp);
        mapBody.put("language", GDAppInfo.getInstance().getLanguage(context));
        mapBody.put("platform", GDAppInfo.getInstance().getPlatform(context));
        mapBody.put("cpu", Build.CPU_ABI);
        // putAll replaces keys already in the map, so emulator entries with a matching name would
        // overwrite the fields above; signature is put after it.
        mapBody.putAll(GDUtil.getAndroidEmulatorData(context));
        mapBody.put("signature", signature);
        // Request code 101 routes the response to the trial branch of jsonRequestHandle, parsed as
        // GDTourLogin.
        GDPostBean postBean = new GDPostBean(GDConfig.GD_LOGIN_TRIAL, 101, mapBody, GDTourLogin.class);
        jsonRequest(postBean);
    }

    // Login third
    public void loginThird(String thirdid, String type) {
        HashMap<String, String> mapBody = new HashMap<String, String>();
        String machineid = GDAppInfo.getInstance().getMachineID(context);
        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        // The caller's type becomes the site code, e.g. "fb" from loginFacebook.
        String sitecode = type;
        String comefrom = "android";
        String timestamp = GDTimeUtil.getTimestamp();
        // The order differs from the trial signature: thirdid comes first, and machineid comes
        // after comefrom.
        String signature = MD5.getMD5(thirdid + gamecode + sitecode + comefrom + machineid + timestamp + SIGN_KEY);
        mapBody.put("thirdid", thirdid);
        mapBody.put("machineid", machineid);
        mapBody.put("gamecode", gamecode);
        mapBody.put("sitecode", sitecode);
        mapBody.put("comefrom", comefrom);
        mapBody.put("timestamp", timestamp);
        mapBody.put("language", GDAppInfo.getInstance().getLanguage(context));
        mapBody.put("platform", GDAppInfo.getInstance().getPlatform(context));
        mapBody.put("signature", signature);

        HashMap<String, Object> mapData = new HashMap<String, Object>();
        // Read back on failure to pick the recovery step; every call sets 1, so any failed
        // third-party login leads to handlerFBError.
        mapData.put("type", 1);

        // Request code 102 routes the response to the third-party branch of jsonRequestHandle.
        GDPostBean postBean = new GDPostBean(GDConfig.GD_LOGIN_THIRD, 102, mapBody, GDThirdLogin.class);
        postBean.setData(mapData);
        jsonRequest(postBean);
    }

    public void loginFacebook() {
        // Once Facebook login succeeds, its user id goes to loginThird with site code "fb".
        mGDFacebookLogin.loginFacebbok(new GDFacebookLogin.LoginFacebookLitener() {
            @Override
            public void onFacebook(String fbUserId) {
                String sitecode = "fb";
                loginThird(fbUserId, sitecode);
            }
        });
    }

    @Override
    public void jsonRequestHandle(JSONObject object, int requestCode, int result, GDPostBean postBean) {
        // The result code is always put into the shared map; "user" is added only on a successful
        // login.
        Map<String, Object> map = getMap();
        map.put("code", result);
        if (requestCode == 101) {    //试用登录
            GDTourLogin data = (GDTourLogin) postBean.getObj();
            // Only 1000 is handled as success; any other trial result leaves just the code in the
            // map.
            if (result == 1000) {
                List<GDBindingUserAccountInfo> listData = data.getData();
                // parseInt throws NumberFormatException if the current type is not a decimal
                // number.
                int loginType = Integer.parseInt(data.getCurrentType());
                String userId = data.getUserid();
                // Bindings are stored before the user info, so later binding checks can find them
                // under this user id.
                checkBinding(loginType, userId, listData);
                GDInfoUser infoUser = new GDInfoUser();
                infoUser.setUserid(data.getUserid());
                infoUser.setShowname(data.getShowname());
                infoUser.setLoginType(Integer.parseInt(data.getCurrentType()));
                infoUser.setSessionid(data.getSessionid());
                infoUser.setToken(data.getToken());
                GDAppInfo.getInstance().saveUserInfo(context, infoUser);

                GDUserRecordInfo infoUserRecord = new GDUserRecordInfo();
                infoUserRecord.setUserId(data.getUserid());
                infoUserRecord.setUserName(data.getShowname());
                infoUserRecord.setUserLoginType(Integer.parseInt(data.getCurrentType()));
                infoUserRecord.setUserSessionid(data.getSessionid());
                GDAppInfo.getInstance().saveUserRecord(context, infoUserRecord);

                String showId = data.getShowid();
                String randomPwd = data.getRandomPwd();
                String userName = GDAppInfo.getInstance().getPluginParams(context).getGameName();
                // Saves an image built from the show id, random password and game name, letting a
                // guest see their trial credentials.
                GDBitmap.saveTrialUIDBitmap(context, showId, randomPwd, userName);
                User user = new User();
                user.setUserId(data.getUserid());
                user.setSessionId(data.getSessionid());
                user.setToken(data.getToken());
                user.setLoginType(Integer.parseInt(data.getCurrentType()));

                map.put("user", user);

                // Logs the guest-login event only after everything above has been saved.
                handlerLogEvent(GDEventType.GD_EVENT_TYPE_GUEST_LOGIN, null);
            }
        } else if (requestCode == 102) {    //第三方登录
            GDThirdLogin data = (GDThirdLogin) postBean.getObj();
            HashMap<String, String> bodyMap = postBean.getBodyMap();
            if (result == 1000) {
                List<GDBindingUserAccountInfo> listData = data.getData();
                int loginType = Integer.parseInt(data.getCurrentType());
                String userId = data.getUserid();
                checkBinding(loginType, userId, listData);
                // The thirdid sent in the request is stored as the Facebook user id for whatever
                // site code was used.
                String fbUserID = bodyMap.get("thirdid");

                GDInfoUser infoUser = new GDInfoUser();
                infoUser.setUserid(data.getUserid());
                infoUser.setShowname(data.getShowname());
                infoUser.setLoginType(Integer.parseInt(data.getCurrentType()));
                infoUser.setSessionid(data.getSessionid());
                infoUser.setToken(data.getToken());
                GDAppInfo.getInstance().saveUserInfo(context, infoUser);

                GDUserRecordInfo infoUserRecord = new GDUserRecordInfo();
                infoUserRecord.setUserId(data.getUserid());
                infoUserRecord.setUserName(data.getShowname());
                infoUserRecord.setUserLoginType(Integer.parseInt(data.getCurrentType()));
                infoUserRecord.setUserSessionid(data.getSessionid());
                infoUserRecord.setFbUserID(fbUserID);
                GDAppInfo.getInstance().saveUserRecord(context, infoUserRecord);

                User user = new User();
                user.setUserId(data.getUserid());
                user.setSessionId(data.getSessionid());
                user.setToken(data.getToken());
                user.setLoginType(Integer.parseInt(data.getCurrentType()));
                user.setFbUserID(fbUserID);

                map.put("user", user);

                String sitecode = postBean.getBodyMap().get("sitecode");
                // Matches "fb" in any letter case; other site codes log no event.
                if (sitecode.equalsIgnoreCase("fb")) {
                    handlerLogEvent(GDEventType.GD_EVENT_TYPE_FB_LOGIN, null);
                }
            } else {
                // Casts the data map set in loginThird; type 1 logs out of Facebook.
                int type = (int) ((Map) postBean.getData()).get("type");
                switch (type) {
                    case 1:
                        handlerFBError();
                        break;
                }
            }
        }
    }

    @Override
    public void requestFailed(VolleyError volleyError, int requestCode, GDPostBean postBean) {
        // Only request code 102 gets handling on network failure; a failed trial request does
        // nothing here.
        switch (requestCode) {
            case 102:
                int type = (int) ((Map) postBean.getData()).get("type");
                switch (type) {
                    case 1:
                        handlerFBError();
                        break;
                }
                break;
        }
    }

    /**
     * Keeps only types 4 (phone), 3 (email) and 5 (Facebook) and ignores the rest; a later entry
     * of the same type overwrites an earlier one, and a null or empty list stores nothing.
     */
    private void checkBinding(int loginType, String userId, List<GDBindingUserAccountInfo> listData) {
        if (listData != null && listData.size() > 0) {
            GDBindingUserRecord record = new GDBindingUserRecord();
            record.setUserId(userId);
            for (GDBindingUserAccountInfo info : listData) {
                int type = info.getType();
                if (type == 4) {
                    record.setUserTypePhone(type);
                    record.setUserPhoneName(info.getUsername());
                } else if (type == 3) {
                    record.setUserTypeEmail(type);
                    record.setUserEmailName(info.getUsername());
                } else if (type == 5) {
                    record.setUserTypeFacebook(type);
                    record.setUserFacebookName(info.getUsername());
                }
            }
            // The record is saved together with the current login type.
            GDAppInfo.getInstance().saveUserBindingAccount(context, loginType, record);
        }
    }

    public void setEventListener(GDLoginActionListener eventListener) {
        this.mGDLoginActionListener = eventListener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the activity result to the Facebook login helper; needs setActivity first.
        mGDFacebookLogin.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * FB auth Token失败后的处理：
     * 1.登出FB LogOut
     */
    public void handlerFBError() {
        if (FacebookSdk.isInitialized()) {
            // Logs out only when the SDK is initialized, so this is harmless when Facebook was
            // never set up.
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * show bind toast
     */
    public void showBindingToast(User user) {
        // A bound phone or email suppresses the toast; a missing record counts as unbound.
        GDBindingUserRecord userBindingAccountInfo = GDAppInfo.getInstance().getUserBindingAccount(context, user.getUserId());
        boolean isShowToast = true;
        if (userBindingAccountInfo != null) {
            String userPhoneName = userBindingAccountInfo.getUserPhoneName();
            String userEmailName = userBindingAccountInfo.getUserEmailName();
            if (userPhoneName != null || userEmailName != null) {
                isShowToast = false;
            }
        }
        if (isShowToast) {
            int loginType = user.getLoginType();
            // Login types 3 and 4 never get a toast; 2 uses the trial message, 1 the Facebook one
            // and 5 the Google one; any other type passes a null key.
            if (loginType == 3 || loginType == 4) {
                return;
            } else {
                String key = null;
                if (loginType == 2) {
                    key = "gd_login_binding_msg_trial";
                } else if (loginType == 1) {
                    key = "gd_login_binding_msg_facebook";
                } else if (loginType == 5) {
                    key = "gd_login_binding_msg_google";
                }
                if (mGDLoginActionListener != null) {
                    // The toast is shown only when a listener has been set via setEventListener.
                    mGDLoginActionListener.showLoginBindingToast(ResLoader.getString(context, key));
                }
            }
        }
    }

    public List<Map<String,String>> showBindingedDialog(Context context) {
        GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);
        // Needs a saved user, since getUserid is called on the result without a null check.
        GDBindingUserRecord userBindingAccountInfo = GDAppInfo.getInstance().getUserBindingAccount(context, userInfo.getUserid());
        List<Map<String,String>> list = new ArrayList<Map<String,String>>();
        if (userBindingAccountInfo == null) {
            return null;
        } else {
            String userPhoneName = userBindingAccountInfo.getUserPhoneName();
            String userEmailName = userBindingAccountInfo.getUserEmailName();
            if (userPhoneName != null) {
                Map<String,String> map = new HashMap<String,String>();
                map.put("type","phone");
                map.put("value",userBindingAccountInfo.getUserPhoneName());
                list.add(map);
            }
            if (userEmailName != null) {
                Map<String,String> map = new HashMap<String,String>();
                map.put("type","email");
                map.put("value", userBindingAccountInfo.getUserEmailName());
                list.add(map);
            }
            // An empty list becomes null, so callers only need to test for null to know nothing is
            // bound.
            if (list.size() <= 0) list = null;
        }
        return list;
    }

}
