package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.gd.utils.ResLoader;

/**
 * The SDK's config store (prefs "gd_config_sp").
 */
public class GDConfigSharedPreferences {
    private final Context context;
    private final SharedPreferences mSharedPreferences;

    public GDConfigSharedPreferences(Context context) {
        this.context = context;
        mSharedPreferences = context.getSharedPreferences("gd_config_sp", Context.MODE_PRIVATE);
    }

    /** The language chosen in the SDK, or null for the device's. */
    public String getLanguage() {
        return mSharedPreferences.getString("language", null);
    }

    /** Whether the next start signs the user in without asking. */
    public void setLoginFree(boolean loginFree) {
        // commit writes to disk before returning.
        mSharedPreferences.edit().putBoolean("loginFree", loginFree).commit();
    }

    /** The plugin parameters (JSON); until some are stored, those the app ships (gd_plugin_params). */
    public String getPluginParams() {
        // The default is read on each call; if the app has no gd_plugin_params string it is null.
        return mSharedPreferences.getString("pluginParams", ResLoader.getString(context, "gd_plugin_params"));
    }

    public void setPluginParams(String pluginParams) {
        // Storing null removes the key, so getPluginParams falls back to the shipped default.
        mSharedPreferences.edit().putString("pluginParams", pluginParams).commit();
    }
}
