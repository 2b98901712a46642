package com.gd.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.dto.GDRoleIdInfo;
import com.gd.sdk.sp.GDConfigSharedPreferences;

/**
 * The SDK's local store: its config and the signed-in user (prefs "gd_user_sp": "user" as JSON,
 * each user's role under "role_" + user id).
 */
public class GDLib {
    private static GDLib instance;

    public static synchronized GDLib getInstance() {
        if (instance == null) {
            // Created on first use; getInstance is synchronized so only one instance is made.
            instance = new GDLib();
        }
        return instance;
    }

    public GDConfigSharedPreferences getConfigSP(Context context) {
        return new GDConfigSharedPreferences(context);
    }

    public void saveUserInfo(Context context, GDInfoUser user) {
        // commit writes to disk before returning.
        users(context).edit().putString("user", JSON.toJSONString(user)).commit();
    }

    /** The signed-in user, or null. */
    public GDInfoUser getUserInfo(Context context) {
        return JSON.parseObject(users(context).getString("user", null), GDInfoUser.class);
    }

    /** Replaces the signed-in user's info when uid is that user. */
    public void updateUserInfo(Context context, String uid, GDInfoUser user) {
        GDInfoUser saved = getUserInfo(context);
        // uid must not be null while a user is saved; a saved user with a null userid never
        // matches.
        if (saved != null && uid.equals(saved.getUserid())) {
            saveUserInfo(context, user);
        }
    }

    public GDRoleIdInfo getRoleInfo(Context context, String uid) {
        // Key is "role_" followed by the user id, e.g. "role_42".
        return JSON.parseObject(users(context).getString("role_" + uid, null), GDRoleIdInfo.class);
    }

    private SharedPreferences users(Context context) {
        return context.getSharedPreferences("gd_user_sp", Context.MODE_PRIVATE);
    }
}
