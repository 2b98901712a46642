/*
 * Static entry points that a game calls to use the SDK. Many of them follow one pattern: hand the
 * caller's listener and context to the GDControler singleton, build a GDPluginCheck and show it,
 * and start the platform activity by class name through GDPluginActivityHelper from its onSDKCheck
 * callback, passing either the map or a JSON form of a content object. In those flows the results
 * come back through listeners held by GDControler, not through return values. The role, custom
 * event and lifecycle methods instead forward to GDControler with a numeric code, while Line share
 * and the Facebook promotion code call those services directly.
 */
package com.gd.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;
import com.gd.sdk.activity.GdCheckVersionActivity;
import com.gd.sdk.invite.GDFacebookInviteFrisContent;
import com.gd.sdk.invite.GDGetFBFriendsMode;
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
import com.gd.sdk.plugin.GDPluginActivityHelper;
import com.gd.sdk.plugin.GDPluginCheck;
import com.gd.sdk.plugin.GDSDKCheckListener;
import com.gd.sdk.share.GDShareFacebookContent;
import com.gd.sdk.sp.GDDebugSharedPreferences;
import com.gd.sdk.util.GDCSUitl;
import com.gd.sdk.util.GDControler;
import com.gd.sdk.util.GDDebug;
import com.gd.sdk.util.GDUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class GDSDK {
    /** 用于广播接收器的 Action **/
    public static final String SESSION_ID_ACTION = "com.gd.session.action";
    private static final String TAG = "GDSDK";

    /**
     * Unlike the other flows, this one starts GdCheckVersionActivity with a plain Intent and no
     * GDPluginCheck. The start listener and the context are handed to GDControler before the
     * activity is launched.
     */
    public static void valvivikStart(Context context, ValvivikStartListener gamedreamStartListener) {
        GDControler.getInstance().setValvivikStartListener(gamedreamStartListener);
        GDControler.getInstance().setCurrentContext(context);
        final Intent intent = new Intent(context, GdCheckVersionActivity.class);
        context.startActivity(intent);
    }

    /**
     * The listener and the context are set before the check is shown, because the login activity
     * is started later, from onSDKCheck.
     */
    public static void valvivikLogin(final Context context, ValvivikLoginListener valvivikLoginListener) {
        GDControler.getInstance().setValvivikLoginListener(valvivikLoginListener);
        GDControler.getInstance().setCurrentContext(context);
        new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdSdkLoginActivity");
            }
        }).show();
    }

    /**
     * Starts GdCheckUserServerActivity with the caller's map as extras. The overload below differs
     * only in its listener type and in the extra key it adds.
     */
    public static void valvivikCheckServer(final Context context, final HashMap<String, String> map, ValvivikCheckServerListener valvivikCheckServerListener) {
        GDDebug.debugs(context, "valvivikCheckServer", new Object[][]{{"paramsMap", map}});
        GDControler.getInstance().setValvivikCheckServerListener(valvivikCheckServerListener);
        GDControler.getInstance().setCurrentContext(context);

        new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdCheckUserServerActivity", map);
            }
        }).show();
    }

    /**
     * This overload is picked by listener type. Inside the callback it writes
     * "isControlByGame"="true" into the caller's own map before launching, so the map passed in is
     * changed and any value already under that key is overwritten.
     */
    public static void valvivikCheckServer(final Context context, final HashMap<String, String> map, ValvivikCheckServerControlByGameListener valvivikCheckServerListener) {
        GDDebug.debugs(context, "valvivikCheckServer", new Object[][]{{"paramsMap", map}});
        GDControler.getInstance().setValvivikCheckServerControlByGameListener(valvivikCheckServerListener);
        GDControler.getInstance().setCurrentContext(context);
        new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                map.put("isControlByGame", "true");
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdCheckUserServerActivity", map);
            }
        }).show();
    }

    /**
     * Same flow as valvivikCheckServer, but it opens GdServerActivity. The map is captured and
     * only read when onSDKCheck runs, so the activity gets the map's contents as of that moment.
     */
    public static void valvivikServerList(final Context context, final HashMap<String, String> map, ValvivikServerListListener valvivikServerListListener) {
        GDDebug.debugs(context, "valvivikServerList", new Object[][]{{"paramsMap", map}});
        GDControler.getInstance().setValvivikServerListListener(valvivikServerListListener);
        GDControler.getInstance().setCurrentContext(context);
        new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdServerActivity", map);
            }
        }).show();
    }

    /**
     * Sets the current context and returns a new GDCSUitl on every call; no plugin check and no
     * listener are involved.
     */
    public static GDCSUitl valvivikCs(Context context) {
        GDControler.getInstance().setCurrentContext(context);
        return new GDCSUitl(context);
    }

    public static void valvivikMemberCenter(final Context context, final HashMap<String, String> map, ValvivikMemberListener valvivikMemberListener) {
        GDDebug.debugs(context, "valvivikMemberCenter", new Object[][]{{"paramsMap", map}});
        GDControler.getInstance().setValvivikMemberListener(valvivikMemberListener);
        GDControler.getInstance().setCurrentContext(context);
        new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdMemberCenterActivity", map);
            }
        }).show();
    }

    /**
     * valvivikPay and valvivikSinglePay register through the same setValvivikPayListener. They
     * differ only in the target activity: GdPayActivity here and GdSingleGooglePlayActivity in
     * valvivikSinglePay.
     */
    public static void valvivikPay(final Context context, final HashMap<String, String> map, ValvivikPayListener valvivikPayListener) {
        GDDebug.debugs(context, "valvivikPay", new Object[][]{{"paramsMap", map}});
        GDControler.getInstance().setValvivikPayListener(valvivikPayListener);
        GDControler.getInstance().setCurrentContext(context);
        new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdPayActivity", map);
            }
        }).show();
    }


    public static void valvivikSinglePay(final Context context, final HashMap<String, String> map, ValvivikPayListener valvivikPayListener) {
        GDDebug.debugs(context, "valvivikSinglePay", new Object[][]{{"paramsMap", map}});
        GDControler.getInstance().setValvivikPayListener(valvivikPayListener);
        GDControler.getInstance().setCurrentContext(context);
        new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdSingleGooglePlayActivity", map);
            }
        }).show();
    }

    /**
     * Starts GdCheckPurchaseActivity with no extras and registers no listener of its own.
     */
    public static void valvivikCheckPurchase(final Context context) {
        GDControler.getInstance().setCurrentContext(context);
        new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdCheckPurchaseActivity");
            }
        }).show();
    }

    /**
     * The share content is not passed as a map; GDUtil.toExtraJson turns it into the extras
     * argument for the activity.
     */
    public static void valvivikFacebookShare(final Context context, final GDShareFacebookContent content, ValvivikFacebookShareListener valvivikFacebookShareListener) {
        GDDebug.debugs(context, "valvivikFacebookShare", new Object[][]{{"GDShareFacebookContent", content}});
        GDControler.getInstance().setValvivikFacebookShareListener(valvivikFacebookShareListener);
        GDControler.getInstance().setCurrentContext(context);
        new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdFacebookShareActivity", GDUtil.toExtraJson(content));
            }
        }).show();
    }

    /**
     * Starts the same GdFacebookGetInvitableFriActivity and fills the same listener slot as
     * facebookGetFriList, but passes no mode extras.
     */
    @Deprecated
    public static void gamederamerFacebookInvitableFriendList(final Context context, ValvivikFacebookGetInvitableFriListener fbGetInvitableFriListener) {
        GDControler.getInstance().setValvivikFacebookGetInvitableFriListener(fbGetInvitableFriListener);
        GDControler.getInstance().setCurrentContext(context);
        new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdFacebookGetInvitableFriActivity");
            }
        }).show();
    }

    /**
     * facebook获取好友信息
     *
     * @param context 当前activity上下文
     * @param getFriendMode     获取包含的内容
     * @param listener  获取到好友信息的回调
     */
    public static void facebookGetFriList(final Context context,
                                          final GDGetFBFriendsMode getFriendMode,
                                          ValvivikFacebookGetInvitableFriListener listener){
        GDDebug.debugs(context, "gamedemaerFBGetFriList",new Object[][]{{"GetFBFriendsMode",getFriendMode}});
        GDControler.getInstance().setValvivikFacebookGetInvitableFriListener(listener);
        GDControler.getInstance().setCurrentContext(context);
        new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                // Converts the mode with GDUtil.toExtraJsonWithEnumToString, whereas the share and
                // invite calls use toExtraJson.
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdFacebookGetInvitableFriActivity",
                        GDUtil.toExtraJsonWithEnumToString(getFriendMode));
            }
        }).show();
    }

    /**
     * facebook邀请好友参加游戏
     *
     * @param context  当前activity上下文
     * @param content  邀请好友参加游戏的一些信息，如邀请好友的Id、推荐码等等
     * @param listener 邀请好友返回信息的回调
     */
    public static void gamederamerFacebookInviteWithFriends(final Context context,
                                                            final GDFacebookInviteFrisContent content,
                                                            ValvivikFacebookInviteFriendsListener listener) {
        GDDebug.debugs(context, "gamederamerFacebookInviteWithFriends", new Object[][]{{"GDFacebookInviteFrisContent", content}});
        GDControler.getInstance().setValvivikFacebookInviteFriendsListener(listener);
        GDControler.getInstance().setCurrentContext(context);
        new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                // The invite content reaches GdFacebookInviteFriendsActivity as extras built by
                // GDUtil.toExtraJson, in the same way as the share flow.
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdFacebookInviteFriendsActivity", GDUtil.toExtraJson(content));
            }
        }).show();
    }

    /**
     * Generic launcher: className is any activity class name the caller supplies, and that
     * activity is started with the map as extras. Whichever activity is chosen, the single
     * ValvivikObjectListener slot receives the result.
     */
    public static void valvivikObject(final Context context, final String className, final HashMap<String, String> map, ValvivikObjectListener valvivikObjectListener) {
        GDDebug.debugs(context, "valvivikObject", new Object[]{"className", className}, new Object[]{"paramsMap", map});
        GDControler.getInstance().setValvivikObjectListener(valvivikObjectListener);
        GDControler.getInstance().setCurrentContext(context);
        new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GDPluginActivityHelper.startActivity(context, className, map);
            }
        }).show();
    }

    /**
     * Logout runs GDControler.logout inside onSDKCheck instead of starting an activity, and no
     * listener is set here.
     */
    public static void valvivikLogout(final Context context) {
        GDControler.getInstance().setCurrentContext(context);
        new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GDControler.getInstance().logout(context);
            }
        }).show();

    }
    /**
     * 调用登录方法之后
     * 当用户新建角色后进入游戏时调用该方法，记录角色信息
     *
     * @param activty
     *        方法被调用上下文(如Activity等)，用于提供运行上下文信息
     * @param roleId
     *        角色ID
     * @param roleName
     *        角色名称
     */
    public static void valvivikNewRoleName(Activity activty, String roleId, String roleName) {
        // Records the call in GDDebugSharedPreferences as a hand-built string without quotes. For
        // example, roleId "12" and roleName "Hero" give {roleId:12, roleName:Hero}.
        new GDDebugSharedPreferences(activty).addRequiredMethod(GDDebugSharedPreferences.GD_NEW_ROLE, GDDebugSharedPreferences.GD_NEW_ROLE_EXPLAIN, "{roleId:" + roleId + ", roleName:" + roleName + "}");
        // A new role is saved with level "1" and handlerAD code 7; valvivikSaveRoleName uses
        // code 8 and the level the caller gives.
        GDControler.getInstance().valvivikSaveRoleInfo(activty, roleId, roleName,"1", 7);
    }

    public static void valvivikSaveRoleName(Activity activity,  String roleId, String roleName, String roleLevel) {

        // Records the call like valvivikNewRoleName but under GD_SELECT_ROLE and with the level
        // added. For example, roleId "12", roleName "Hero" and roleLevel "30" give {roleId:12,
        // roleName:Hero, roleLevel:30}.
        new GDDebugSharedPreferences(activity).addRequiredMethod(GDDebugSharedPreferences.GD_SELECT_ROLE, GDDebugSharedPreferences.GD_SELECT_ROLE_EXPLAIN, "{roleId:" + roleId + ", roleName:" + roleName + ", roleLevel:" + roleLevel + "}");
        GDControler.getInstance().valvivikSaveRoleInfo(activity,  roleId, roleName, roleLevel, 8);
    }

    /**
     * 注册GD事件
     * 通过该方法注册游戏事件
     * 主要用于注册自定义事件
     *
     * @param activity
     *        注册事件方法被调用上下文(如Activity等)，用于提供运行上下文信息
     * @param event
     *        事件名称
     * @param mapEvent
     *        事件的参数
     */
    public static void valvivikEvent(Activity activity, String event, Map<String, Object> mapEvent) {

        // Packs the three arguments under the fixed keys "activity", "event" and "mapEvent", so
        // handlerAD code 6 receives them as one map. mapEvent is stored by reference, not copied.
        Map<String, Object> map = new HashMap<>();
        map.put("activity",activity);
        map.put("event",event);
        map.put("mapEvent",mapEvent);
        GDControler.getInstance().handlerAD(activity, 6, map);
    }


    public static void valvivikLineShare(Activity activity, String message) {
        Log.e(TAG, "line message:" + message);
        String encodeMSG = "";
        try {
            // URLEncoder applies form encoding, so "hi there&more" becomes "hi+there%26more"
            // before it is added as the text part of the Line link.
            encodeMSG = URLEncoder.encode(message, "UTF-8");

            Log.e(TAG, "line encodeMSG:" + encodeMSG);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "line share", e);
        }

        Uri lineInfo = Uri.parse("https://line.me/R/msg/text/?" + encodeMSG);
        Log.e(TAG, "line Url:" + lineInfo);
        // ACTION_VIEW on the https Line link lets the system pick which installed app handles it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, lineInfo));

    }

    public static void facebookGetPromotionDetailsCode(Context context, FacebookGetPromotionDetailsCodeListener facebookGetPromotionDetailsCodeListener) {
        GDControler.getInstance().setFacebookGetPromotionDetailsCodeListener(facebookGetPromotionDetailsCodeListener);
        // The Facebook SDK is initialized here only if it is not already initialized, before the
        // deferred app link fetch.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(context);
        }
        // The fetch completes asynchronously. The listener is read back from GDControler when the
        // result arrives, so whichever listener is set at that moment receives the code.
        AppLinkData.fetchDeferredAppLinkData(context,
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                        // Nothing is reported if there is no deferred link or the link has no
                        // promotion code; the listener is called only with a non-null code.
                        if (appLinkData != null) {
                            String promoCode = appLinkData.getPromotionCode();
                            if (promoCode != null) {
                                Log.i(TAG, "onDeferredAppLinkDataFetched: " + promoCode);
                                GDControler.getInstance().getFacebookGetPromotionDetailsCodeListener().onResult(promoCode);
                            }
                        }
                    }
                });
    }

    // 注入生命周期函数
    public static void onStart(Activity activity) {
        // The lifecycle methods forward to handlerAD with codes 1 to 5 for onStart, onResume,
        // onPause, onStop and onDestroy, with no params; code 6 is used by valvivikEvent.
        GDControler.getInstance().handlerAD(activity, 1,null);
    }

    public static void onResume(Activity activity) {
        GDControler.getInstance().handlerAD(activity, 2,null);
    }

    public static void onPause(Activity activity) {
        GDControler.getInstance().handlerAD(activity, 3,null);
    }

    public static void onStop(Activity activity) {
        GDControler.getInstance().handlerAD(activity, 4,null);
    }


    public static void onDestroy(Activity activity) {
        GDControler.getInstance().handlerAD(activity, 5,null);
    }

    /**
     * Passes the back press to GDControler and returns its result unchanged.
     */
    public static boolean onBackPressed(){
        return GDControler.getInstance().onBackPressed();
    }


}
