/*
 * A single shared hub for the SDK: the game registers its listeners here, the signed-in User is
 * set and cleared here, and screen results come back through handlerCallback, which parses code
 * 8's JSON and calls one of two server-check listeners. Role saves and back presses go by
 * reflection to an ad module whose class name GDConstants.GD_AD_CLASS gives. That module is
 * created on first use, and any failure in creating or calling it is logged and turned into null
 * rather than thrown. getInstance is the only synchronized member; the fields are plain.
 */
package com.gd.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.listener.FacebookGetPromotionDetailsCodeListener;
import com.gd.sdk.listener.ValvivikCheckServerControlByGameListener;
import com.gd.sdk.listener.ValvivikCheckServerListener;
import com.gd.sdk.listener.ValvivikFacebookGetInvitableFriListener;
import com.gd.sdk.listener.ValvivikFacebookInviteFriendsListener;
import com.gd.sdk.listener.ValvivikFacebookShareListener;
import com.gd.sdk.listener.ValvivikLoginListener;
import com.gd.sdk.listener.ValvivikMemberListener;
import com.gd.sdk.listener.ValvivikObjectListener;
import com.gd.sdk.listener.ValvivikPayListener;
import com.gd.sdk.listener.ValvivikServerListListener;
import com.gd.sdk.listener.ValvivikStartListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's centre: it holds the current context, the game's listeners that the SDK screens answer
 * through, and the signed-in user; it hands ad codes to the ad module named by GD_AD_CLASS.
 */
public class GDControler {
    private static final String TAG = "GDControler";
    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static GDControler instance;

    /**
     * Set by setCurrentContext, which replaces any earlier one.
     */
    private Context currentContext;
    /**
     * Null whenever no one is signed in: before setUser and after logout.
     */
    private User user;
    /**
     * The ad module; it stays null until callAD first builds it successfully.
     */
    private Object ad;

    /**
     * Each slot holds one listener; a setter replaces the previous one, and storing null empties
     * the slot.
     */
    private ValvivikStartListener valvivikStartListener;
    private ValvivikLoginListener valvivikLoginListener;
    private ValvivikCheckServerListener valvivikCheckServerListener;
    private ValvivikCheckServerControlByGameListener valvivikCheckServerControlByGameListener;
    private ValvivikServerListListener valvivikServerListListener;
    private ValvivikMemberListener valvivikMemberListener;
    private ValvivikPayListener valvivikPayListener;
    private ValvivikFacebookShareListener valvivikFacebookShareListener;
    private ValvivikFacebookGetInvitableFriListener valvivikFacebookGetInvitableFriListener;
    private ValvivikFacebookInviteFriendsListener valvivikFacebookInviteFriendsListener;
    private ValvivikObjectListener valvivikObjectListener;
    private FacebookGetPromotionDetailsCodeListener facebookGetPromotionDetailsCodeListener;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized GDControler getInstance() {
        if (instance == null) {
            instance = new GDControler();
        }
        return instance;
    }

    public void setCurrentContext(Context currentContext) {
        this.currentContext = currentContext;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /** Ends the login state: the signed-in user is gone. */
    public void logout(Context context) {
        // Logs an empty id when no user is signed in, so a second logout still runs without error.
        Log.d(TAG, "logout " + (user == null ? "" : user.getUserId()));
        user = null;
    }

    /** Code 7 reports a new role, 8 a saved (selected or upgraded) one. */
    public void valvivikSaveRoleInfo(Activity activity, String roleId, String roleName, String level, int code) {
        // Holds roleId, roleName and level as given, null values included.
        Map<String, Object> map = new HashMap<>();
        map.put("roleId", roleId);
        map.put("roleName", roleName);
        map.put("level", level);
        // The code reaches the ad module unchanged; nothing here checks it.
        handlerAD(activity, code, map);
    }

    /**
     * A screen's result for the game. Code 8, the server check: the game-controlled form's JSON
     * holds isControByGame, isSuccess, server and failMsg; the other form's is the server itself.
     */
    public void handlerCallback(int code, String json) {
        // Any other code is ignored.
        if (code == 8) {
            JSONObject result = JSON.parseObject(json);
            // Only the key's presence decides: {"isControByGame":false,...} still goes to the
            // game-controlled listener.
            if (result.containsKey("isControByGame")) {
                // getBooleanValue yields false when isSuccess is missing, and server is itself a
                // JSON string parsed into a Server. The listener must already be set when code 8
                // arrives, because it is called directly.
                valvivikCheckServerControlByGameListener.onCheckServer(result.getBooleanValue("isSuccess"),
                        JSON.parseObject(result.getString("server"), Server.class), result.getString("failMsg"));
            } else {
                // Here the whole JSON is the server: {"servercode":"s1","status":1} becomes a
                // Server with just those two fields set.
                valvivikCheckServerListener.onCheckServer(JSON.parseObject(json, Server.class));
            }
        }
    }

    public void handlerAD(Activity activity, int code, Map<String, Object> map) {
        // The types must match the module's public method exactly; int.class means a method
        // declared with Integer would not be found.
        callAD("handlerAD", new Class<?>[]{Activity.class, int.class, Map.class}, activity, code, map);
    }

    public boolean onBackPressed() {
        // Boolean.TRUE.equals turns a null result, from a failure or a void method, into false;
        // only an actual true yields true.
        return Boolean.TRUE.equals(callAD("onBackPressed", new Class<?>[0]));
    }

    private Object callAD(String method, Class<?>[] types, Object... args) {
        try {
            // Creation needs a public no-argument constructor; if it fails, ad stays null and the
            // next call tries again.
            if (ad == null) {
                ad = Class.forName(GDConstants.GD_AD_CLASS).newInstance();
            }
            // getMethod finds only public methods, inherited ones included.
            return ad.getClass().getMethod(method, types).invoke(ad, args);
        } catch (Exception e) {
            Log.e(TAG, "ad module " + method, e);
            return null;
        }
    }

    public ValvivikStartListener getValvivikStartListener() {
        return valvivikStartListener;
    }

    public void setValvivikStartListener(ValvivikStartListener valvivikStartListener) {
        this.valvivikStartListener = valvivikStartListener;
    }

    public ValvivikLoginListener getValvivikLoginListener() {
        return valvivikLoginListener;
    }

    public void setValvivikLoginListener(ValvivikLoginListener valvivikLoginListener) {
        this.valvivikLoginListener = valvivikLoginListener;
    }

    /**
     * There is no getter; handlerCallback reads this field for the plain code-8 form.
     */
    public void setValvivikCheckServerListener(ValvivikCheckServerListener valvivikCheckServerListener) {
        this.valvivikCheckServerListener = valvivikCheckServerListener;
    }

    /**
     * handlerCallback uses this one when the code-8 JSON has isControByGame.
     */
    public void setValvivikCheckServerControlByGameListener(ValvivikCheckServerControlByGameListener listener) {
        this.valvivikCheckServerControlByGameListener = listener;
    }

    public ValvivikServerListListener getValvivikServerListListener() {
        return valvivikServerListListener;
    }

    public void setValvivikServerListListener(ValvivikServerListListener valvivikServerListListener) {
        this.valvivikServerListListener = valvivikServerListListener;
    }

    public ValvivikMemberListener getValvivikMemberListener() {
        return valvivikMemberListener;
    }

    public void setValvivikMemberListener(ValvivikMemberListener valvivikMemberListener) {
        this.valvivikMemberListener = valvivikMemberListener;
    }

    public ValvivikPayListener getValvivikPayListener() {
        return valvivikPayListener;
    }

    public void setValvivikPayListener(ValvivikPayListener valvivikPayListener) {
        this.valvivikPayListener = valvivikPayListener;
    }

    public ValvivikFacebookShareListener getValvivikFacebookShareListener() {
        return valvivikFacebookShareListener;
    }

    public void setValvivikFacebookShareListener(ValvivikFacebookShareListener valvivikFacebookShareListener) {
        this.valvivikFacebookShareListener = valvivikFacebookShareListener;
    }

    public void setValvivikFacebookGetInvitableFriListener(ValvivikFacebookGetInvitableFriListener listener) {
        this.valvivikFacebookGetInvitableFriListener = listener;
    }

    public void setValvivikFacebookInviteFriendsListener(ValvivikFacebookInviteFriendsListener listener) {
        this.valvivikFacebookInviteFriendsListener = listener;
    }

    public void setValvivikObjectListener(ValvivikObjectListener valvivikObjectListener) {
        this.valvivikObjectListener = valvivikObjectListener;
    }

    public FacebookGetPromotionDetailsCodeListener getFacebookGetPromotionDetailsCodeListener() {
        return facebookGetPromotionDetailsCodeListener;
    }

    public void setFacebookGetPromotionDetailsCodeListener(FacebookGetPromotionDetailsCodeListener listener) {
        this.facebookGetPromotionDetailsCodeListener = listener;
    }
}
