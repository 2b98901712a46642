/*
 * Process-wide helper the SDK uses for app and user data: plugin parameters, language, app
 * version, the logged-in user, and several local record stores. Most record types live in two
 * stores of the same Db class, one opened with false (the code calls it cache) and one with true
 * (storage). Writes go to both. Reads try the cache first and, on a miss, read storage and usually
 * copy the result back into the cache. Plugin parameters are parsed from the config once and kept
 * in the singleton; setPluginParams updates the kept copy and the config together.
 */
package com.gd.platform.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.gd.core.GDApplication;
import com.gd.gdinfo.GDInfo;
import com.gd.platform.db.GDBindingUserRecordDb;
import com.gd.platform.db.GDCsQuestionTypeDb;
import com.gd.platform.db.GDPhoneAreaDB;
import com.gd.platform.db.GDSystemMessageRecordDb;
import com.gd.platform.db.GDUserRecordDb;
import com.gd.platform.db.GDUserServerRecordDb;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.dto.GDPhoneAreaCodeInfo;
import com.gd.platform.dto.GDQuestionType;
import com.gd.platform.dto.GDSystemMessageRecord;
import com.gd.platform.dto.GDUserRecordInfo;
import com.gd.platform.dto.GDUserServer;
import com.gd.platform.util.GDBitmap;
import com.gd.platform.util.GDUtil;
import com.gd.sdk.GDLib;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.dto.GDRoleIdInfo;
import com.gd.sdk.util.GDPluginParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GDAppInfo {
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static GDAppInfo instance;
    /**
     * Null until getPluginParams parses the config or setPluginParams assigns it; after that it is
     * returned as is.
     */
    private GDPluginParams pluginParams;
    private String defaultMsg = "unknow";

    private GDAppInfo() {
    }

    public static GDAppInfo getInstance() {
        if (instance == null) {
            instance = new GDAppInfo();
        }
        return instance;
    }

    public String getMachineID(Context context) {
        return GDInfo.getInstance().getMachineID(context);
    }

    public String getGameCode(Context context) {
        return getPluginParams(context).getGameCode();
    }

    public String getPlatform(Context context) {
        return getPluginParams(context).getPlatform();
    }

    /**
     * A language stored in the config wins; an exception while reading it is printed and handled
     * as no stored language, and the device locale is used.
     */
    public String getLanguage(Context context) {
        String language = null;
        try {
            language = GDLib.getInstance().getConfigSP(context).getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (language == null) {
            String defLanguage = Locale.getDefault().toString();
            String[] languages = defLanguage.split("_");
            // Only the first two parts are kept, so a locale string such as "zh_HK_#Hant" becomes
            // "zh_HK" and then "zh_TW".
            if (languages.length > 1) {
                language = languages[0] + "_" + languages[1];
                if (language.equalsIgnoreCase("zh_HK")) {
                    language = "zh_TW";
                }
                // Six tags are supported; any other language and country pair, for example
                // "fr_FR", becomes en_US.
                if (!language.equalsIgnoreCase("zh_CN") && !language.equalsIgnoreCase("zh_TW") && !language.equalsIgnoreCase("en_US") && !language.equalsIgnoreCase("ko_KR") && !language.equalsIgnoreCase("th_TH") && !language.equalsIgnoreCase("id_ID")) {
                    language = "en_US";
                }
            } else {
                // With no country part, the bare language is matched against the language part of
                // each supported tag, so "ko" gives ko_KR, "zh" gives zh_CN and anything else
                // gives en_US.
                language = languages[0];
                if (language.equalsIgnoreCase("en_US".split("_")[0])) {
                    language = "en_US";
                } else if (language.equalsIgnoreCase("ko_KR".split("_")[0])) {
                    language = "ko_KR";
                } else if (language.equalsIgnoreCase("th_TH".split("_")[0])) {
                    language = "th_TH";
                } else if (language.equalsIgnoreCase("id_ID".split("_")[0])) {
                    language = "id_ID";
                } else if (language.equalsIgnoreCase("zh_CN".split("_")[0])) {
                    language = "zh_CN";
                } else {
                    language = "en_US";
                }
            }
        }
        return language;
    }

    public void exitSDK(Context context) {
        // Clears the login-free flag first, then logs out of Facebook only when its SDK is
        // initialized, since LoginManager needs an initialized SDK, and finally finishes the app's
        // activities.
        GDLib.getInstance().getConfigSP(context).setLoginFree(false);
        if (FacebookSdk.isInitialized()) {
            LoginManager.getInstance().logOut();
        }
        GDApplication.getInstance().finishActivitys();
    }

    /**
     * Maps login type to a site code: 1 gives "fb", 5 gives "g+", and every other type keeps "gd".
     */
    public String getSitecode(GDInfoUser user) {
        String sitecode = "gd";
        int loginType = user.getLoginType();
        if (loginType == 1) {
            sitecode = "fb";
        } else if (loginType == 5) {
            sitecode = "g+";
        }
        return sitecode;
    }

    public void saveUserInfo(Context context, GDInfoUser user) {
        GDLib.getInstance().saveUserInfo(context, user);
    }

    /**
     * A missing user is reported to GDAppError with code 5001 but null is still returned, so
     * callers must check for it.
     */
    public GDInfoUser getUserInfo(Context context) {
        GDInfoUser user = GDLib.getInstance().getUserInfo(context);
        if (user == null) {
            GDAppError.getInstance().onNull(context, 5001);
        }
        return user;
    }

    public void updateUserInfo(Context context, String uid, GDInfoUser user) {
        GDLib.getInstance().updateUserInfo(context, uid, user);
    }

    public void saveUserBindingAccount(Context context, int loginType, GDBindingUserRecord user) {
        // Only for login type 2 is a bitmap saved for the phone name and for the email name,
        // whichever is non-null, with the game name from the plugin parameters. The record itself
        // is saved to both stores for every type.
        if (loginType == 2) {
            if (user.getUserPhoneName() != null) {
                GDBitmap.saveTrialAccountBitmap(context, user.getUserPhoneName(), GDAppInfo.getInstance().getPluginParams(context).getGameName());
            }
            if (user.getUserEmailName() != null) {
                GDBitmap.saveTrialAccountBitmap(context, user.getUserEmailName(), GDAppInfo.getInstance().getPluginParams(context).getGameName());
            }
        }
        GDBindingUserRecordDb cache = new GDBindingUserRecordDb(context, false);
        cache.save(user);
        GDBindingUserRecordDb storage = new GDBindingUserRecordDb(context, true);
        storage.save(user);
    }

    /**
     * Read-through: a record found only in storage is copied into the cache so the next lookup
     * hits the cache.
     */
    public GDBindingUserRecord getUserBindingAccount(Context context, String userId) {
        GDBindingUserRecordDb db = new GDBindingUserRecordDb(context, false);
        GDBindingUserRecord user = db.query(userId);
        if (user == null) {
            GDBindingUserRecordDb storage = new GDBindingUserRecordDb(context, true);
            user = storage.query(userId);
            if (user != null) {
                db.save(user);
            }
        }
        return user;
    }

    public void saveUserRecord(Context context, GDUserRecordInfo user) {
        GDUserRecordDb cache = new GDUserRecordDb(context, false);
        cache.save(user);
        GDUserRecordDb storage = new GDUserRecordDb(context, true);
        storage.save(user);
    }

    /**
     * Unlike the other lookups, a record found only in storage is not copied back into the cache.
     */
    public String queryUserFBID(Context context, GDUserRecordInfo user) {
        GDUserRecordDb db = new GDUserRecordDb(context, false);
        GDUserRecordInfo recordInfo = db.query(user);
        if (recordInfo == null) {
            GDUserRecordDb storage = new GDUserRecordDb(context, true);
            recordInfo = storage.query(user);
        }
        // If neither store has the record, there is no Facebook ID: null.
        return recordInfo == null ? null : recordInfo.getFbUserID();
    }

    public List<GDUserRecordInfo> getUserRecord(Context context) {
        GDUserRecordDb cache = new GDUserRecordDb(context, false);
        List<GDUserRecordInfo> list = cache.query();
        // Storage is consulted only when the cache is completely empty; if the cache holds any
        // record, its list is returned even when storage holds more.
        if (list.size() == 0) {
            GDUserRecordDb storage = new GDUserRecordDb(context, true);
            list = storage.query();
            if (list.size() > 0) {
                for (GDUserRecordInfo recordInfo : list) {
                    cache.save(recordInfo);
                }
            }
        }
        return list;
    }

    public void saveUserServer(Context context, GDUserServer gdUserServer) {
        GDUserServerRecordDb cache = new GDUserServerRecordDb(context, false);
        cache.save(gdUserServer);
        GDUserServerRecordDb storage = new GDUserServerRecordDb(context, true);
        storage.save(gdUserServer);
    }

    public GDUserServer getServer(Context context) {
        GDUserServerRecordDb db = new GDUserServerRecordDb(context, false);
        GDUserServer gdUserServer = null;
        // Without a logged-in user the result is null and getUserInfo reports the missing user.
        // With one, the server is looked up by user id, cache first.
        if (getUserInfo(context) != null) {
            String uid = getUserInfo(context).getUserid();
            gdUserServer = db.queryByUid(uid);
            if (gdUserServer == null) {
                GDUserServerRecordDb storage = new GDUserServerRecordDb(context, true);
                gdUserServer = storage.queryByUid(uid);
                if (gdUserServer != null) {
                    db.save(gdUserServer);
                }
            }
        }
        return gdUserServer;
    }

    public void updateUserRecord(Context context, GDUserRecordInfo user) {
        GDUserRecordDb cache = new GDUserRecordDb(context, false);
        cache.update(user);
        GDUserRecordDb storage = new GDUserRecordDb(context, true);
        storage.update(user);
    }

    /**
     * Deletes from both stores, but the returned value comes only from storage.
     */
    public int deleteUserRecord(Context context, String userName, String showName) {
        GDUserRecordDb cache = new GDUserRecordDb(context, false);
        cache.delete(userName, showName);
        GDUserRecordDb storage = new GDUserRecordDb(context, true);
        return storage.delete(userName, showName);
    }

    public String getVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns the app's versionCode as a decimal string, for example 12 becomes "12".
        return packageInfo.versionCode + "";
    }

    public String getPluginVersion(Context context) {
        return getPluginParams(context).getPluginVersionCode();
    }

    public void saveSystemMessage(Context context, GDSystemMessageRecord message) {
        GDSystemMessageRecordDb cache = new GDSystemMessageRecordDb(context, false);
        cache.save(message);
        GDSystemMessageRecordDb storage = new GDSystemMessageRecordDb(context, true);
        storage.save(message);
    }

    public void updateSystemMessage(Context context, int messageID, int isRead) {
        GDSystemMessageRecordDb cache = new GDSystemMessageRecordDb(context, false);
        cache.update(messageID, isRead);
        GDSystemMessageRecordDb storage = new GDSystemMessageRecordDb(context, true);
        storage.update(messageID, isRead);
    }

    public int isSystemMessageRead(Context context, int messageID) {
        int isRead = 0;
        GDSystemMessageRecordDb cache = new GDSystemMessageRecordDb(context, false);
        GDSystemMessageRecordDb storage = new GDSystemMessageRecordDb(context, true);
        List<GDSystemMessageRecord> list = cache.query();
        // The cache is refilled from storage only when it is empty; the answer always comes from
        // the cache, so a message missing from a non-empty cache is looked up only there.
        if (list.size() == 0) {
            list = storage.query();
            if (list.size() > 0) {
                for (GDSystemMessageRecord recordInfo : list) {
                    cache.save(recordInfo);
                }
            }
        }
        isRead = cache.isRead(messageID);
        return isRead;
    }

    public void savePhoneAreaCode(Context context, List<GDPhoneAreaCodeInfo> phoneCode) {
        GDPhoneAreaDB cache = new GDPhoneAreaDB(context, false);
        cache.save(phoneCode);
        GDPhoneAreaDB storage = new GDPhoneAreaDB(context, true);
        storage.save(phoneCode);
    }

    public List<GDPhoneAreaCodeInfo> getPhoneAreaCode(Context context) {
        GDPhoneAreaDB cache = new GDPhoneAreaDB(context, false);
        List<GDPhoneAreaCodeInfo> codeList = cache.query();
        // A null or empty cache list falls back to storage, and a non-empty storage result is
        // written back to the cache.
        if (codeList == null || codeList.size() == 0) {
            GDPhoneAreaDB storage = new GDPhoneAreaDB(context, true);
            codeList = storage.query();
            if (codeList.size() > 0) {
                cache.save(codeList);
            }
        }
        return codeList;
    }

    public List<GDQuestionType> getQuestionType(Context context) {
        GDCsQuestionTypeDb cache = new GDCsQuestionTypeDb(context, false);
        List<GDQuestionType> list = cache.query();
        if (list == null || list.size() == 0) {
            GDCsQuestionTypeDb storage = new GDCsQuestionTypeDb(context, true);
            list = storage.query();
            if (list != null && list.size() > 0) {
                cache.save(list);
            }
        }
        return list;
    }

    public void saveQuestionType(Context context, String[] keys, String[] values) {
        ArrayList<GDQuestionType> list = new ArrayList<>();
        // Keys and values are paired by index; the loop runs keys.length times, so values needs at
        // least that many entries.
        for (int i = 0; i < keys.length; i++) {
            GDQuestionType type = new GDQuestionType();
            type.setName(keys[i]);
            type.setValue(values[i]);
            list.add(type);
        }
        GDCsQuestionTypeDb cache = new GDCsQuestionTypeDb(context, false);
        cache.save(list);
        GDCsQuestionTypeDb storage = new GDCsQuestionTypeDb(context, true);
        storage.save(list);
    }

    public GDRoleIdInfo getRoleInfo(Context context, String uid) {
        return GDLib.getInstance().getRoleInfo(context, uid);
    }

    public GDRoleIdInfo getRoleInfo(Context context) {
        // Uses the id of the currently saved user.
        return GDLib.getInstance().getRoleInfo(context, getUserInfo(context).getUserid());
    }

    public GDPluginParams getPluginParams(Context context) {
        // After the first parse the kept object is returned even if the stored config changes
        // later by other means.
        if (pluginParams != null) {
            return pluginParams;
        } else {
            String content = GDLib.getInstance().getConfigSP(context).getPluginParams();
            pluginParams = JSON.parseObject(content, GDPluginParams.class);
            return pluginParams;
        }
    }

    public void setPluginParams(Context context, GDPluginParams pluginParams) {
        this.pluginParams = pluginParams;
        // The kept copy changes first, and the same object is then persisted to the config as JSON
        // through GDUtil.toExtraJson.
        GDLib.getInstance().getConfigSP(context).setPluginParams(GDUtil.toExtraJson(pluginParams));
    }
}
