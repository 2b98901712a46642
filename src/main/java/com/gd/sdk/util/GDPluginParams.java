/*
 * Bean mapped by property name from the plugin-parameter JSON; a key missing from that JSON leaves
 * its field null, or 0 for orientationLogin.
 */
package com.gd.sdk.util;

/**
 * The SDK plugin's parameters (JSON in the config store): game, platform, plugin version and the orientation of the sign-in screens.
 */
public class GDPluginParams {
    private String gameCode;
    private String platform;
    private String gameName;
    /**
     * Kept as text, so it must be parsed before any numeric comparison.
     */
    private String pluginVersionCode;
    /**
     * An int, so an absent value reads as 0, and the JSON must carry a number for this key.
     */
    private int orientationLogin;

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getPluginVersionCode() {
        return pluginVersionCode;
    }

    public void setPluginVersionCode(String pluginVersionCode) {
        this.pluginVersionCode = pluginVersionCode;
    }

    public int getOrientationLogin() {
        return orientationLogin;
    }

    public void setOrientationLogin(int orientationLogin) {
        this.orientationLogin = orientationLogin;
    }
}
