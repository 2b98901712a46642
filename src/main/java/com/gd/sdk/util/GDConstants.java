/*
 * Shared constants for the SDK: request parameter names, response keys, activity and helper class
 * names given as strings, plugin file names, service base URLs and endpoints, network type codes
 * and layout design sizes. The static final primitives and string literals are compile-time
 * constants copied into each caller, so changing one requires recompiling the callers. The URL
 * fields are plain static and can be reassigned at runtime, but the endpoints built from them are
 * fixed when the class initializes.
 */
package com.gd.sdk.util;

/**
 *
 * @Desc：静态变量
 *
 **/
public class GDConstants {

    public static final int GD_REQUEST_TYPE_GET_CONFIG = 1;

    //sdk的key
    public static final String GD_GAME_KEY = "YOUR_GAME_KEY";

    //平台
    public static final String GD_PLATFORM_GOOGLE = "Google";

    //参数
    public static final String GD_PARAMS_COMEFROM = "comefrom";
    /**
     * These are wire names for request parameters; changing a value changes the key that is sent,
     * not just a Java name.
     */
    public static final String GD_PARAMS_GAMECODE = "gamecode";
    public static final String GD_PARAMS_PLATFORM = "platform";
    public static final String GD_PARAMS_VERSION = "version";
    public static final String GD_PARAMS_LANGUAGE = "language";
    public static final String GD_PARAMS_SDK_VERSION = "sdkVersion";
    public static final String GD_PARAMS_TIMESTAMP = "timestamp";
    public static final String GD_PARAMS_SIGNATURE = "signature";

    //数据返回
    public static final String GD_VALUE_CODE = "code";
    public static final String GD_VALUE_MESSAGE = "message";
    public static final String GD_VALUE_ANDROID = "android";
    /**
     * Request code for a runtime permission request. The result callback is matched by this
     * number, so it must differ from other request codes used by the same activity.
     */
    public static final int GD_PERMISSION_CHECK_VERSION_REQUEST_CODE = 101;

    //logo横版竖版
    public static final String GD_LOGO_PORTRAIT = "gd_logo_portrait";
    public static final String GD_LOGO_LANDSCAPE = "gd_logo_landscape";
    public static final String GD_JSON_NAME = "google_services";

    public static final String GD_INTENT_PERMISSION = "permission_list";

    //预留跳转类的地方
    public static final String GD_INIT_CLASS = "com.gd.platform.app.GDApp";
    /**
     * Targets are named by string rather than by class literal, so the compiler does not catch a
     * rename or move of a target class. The failure only appears at runtime, when the name is
     * looked up.
     */
    public static final String GD_SERVER_LIST_CLASS = "com.gd.platform.activity.GdServerActivity";
    public static final String GD_LOGIN_CLASS = "com.gd.platform.activity.GdSdkLoginActivity";
    public static final String GD_PAY_CLASS = "com.gd.platform.activity.GdPayActivity";
    public static final String GD_CS_CLASS = "com.gd.platform.activity.GdCsCenterActivity";
    public static final String GD_AD_CLASS = "com.gd.sdk.ad.GDAD";
    public static final String GD_FACEBOOK_GET_INVITABLE_FRIEND_CLASS = "com.gd.platform.activity.GdFacebookGetInvitableFriActivity";
    public static final String GD_FACEBOOK_GET_APP_REQUESTS = "com.gd.platform.activity.GdFacebookGetAppRequestsActivity";
    public static final String GD_SHARE_FACEBOOK_CLASS = "com.gd.platform.activity.GdFacebookShareActivity";
    public static final String GD_FACEBOOK_INVITE_FRIEND_CLASS = "com.gd.platform.activity.GdFacebookInviteFriendsActivity";
    public static final String GD_FACEBOOK_APP_INVITE_CLASS = "com.gd.platform.activity.GdFacebookAppInviteActivity";
    public static final String GD_CHECK_SERVER_CLASS = "com.gd.platform.activity.GdCheckUserServerActivity";
    public static final String GD_CHECK_PURCHASE_CLASS = "com.gd.platform.activity.GdCheckPurchaseActivity";
    public static final String GD_SINGLE_PAY_CLASS = "com.gd.platform.activity.GdSingleGooglePlayActivity";
    public static final String GD_MEMBER_CLASS = "com.gd.platform.activity.GdMemberCenterActivity";
    /**
     * Holds the same class name as GD_INIT_CLASS.
     */
    public static final String GD_ACTION_CLASS = "com.gd.platform.app.GDApp";



    //插件名称
    public static final String GD_PLUGIN_NAME = "gdmini.apk";
    /**
     * Must stay equal to GD_PLUGIN_NAME without its .apk suffix.
     */
    public static final String GD_PLUGIN_NAME_NO_SUFFIX = "gdmini";

    //域名
    public static String GD_XMDATA = "https://data.publisher.example";
    public static String GD_XMLOG = "https://log.publisher.example";
    public static String GD_XMDATA_TW = "https://data-tw.publisher.example";
    public static String GD_XMLOG_TW = "https://log-tw.publisher.example";

    //获取配置信息
    public static String GD_CONFIG_INFO = GD_XMDATA+"/mobile/get/config";
    /**
     * GD_CONFIG_INFO and this URL are concatenated once, at class initialization. Reassigning
     * GD_XMDATA or GD_XMLOG later, for example to the _TW hosts, leaves both pointing at the old
     * host.
     */
    public static String ERR_LOG_URL = GD_XMLOG+"/errorlog/sdk";
    public static final int GD_ERR_LOG = 501;//上传错误

    //line的分享地址
    public static final String LINE_SHARE_URL = "https://line.me/R/msg/text/?";

    //efunfun web type
    public static final int EFUNFUN_TYPE_WIFI = 50;
    public static final int EFUNFUN_TYPE_MOBILE = 51;

    //网络类型
    public static final int NETWORK_TYPE_GPRS = 52; // 2.5G流量，~ 40-50 kbps；
    /**
     * These codes are the SDK's own numbers, 52 to 71 and 99, not the TelephonyManager values.
     * They also do not rise with speed: 1xRTT at 59 sits below UMTS at 60, and LTE at 70 below
     * EHRPD at 71, so numeric comparison does not rank networks.
     */
    public static final int NETWORK_TYPE_EDGE = 53;//2.75G流量，~ 100-200 kbps；
    public static final int NETWORK_TYPE_CDMA = 54;//电信的2G流量，~14-64 kbps；
    public static final int NETWORK_TYPE_IDEN = 55;//摩托罗拉的2G网络流量，~25 kbps；
    public static final int NETWORK_TYPE_UMTS = 60;//3G流量，~ 400-7000 kbps；
    public static final int NETWORK_TYPE_1xRTT = 59;// ~ 50-100 kbps，电信2.5G流量
    public static final int NETWORK_TYPE_EVDO_0 = 61;//电信的3G流量，~ 400-1000 kbps；
    public static final int NETWORK_TYPE_EVDO_A = 62;// ~ 600-1400 kbps，电信3G升级版
    public static final int NETWORK_TYPE_EVDO_B = 63;// ~ 5 Mbps ,电信3.5升级版
    public static final int NETWORK_TYPE_HSDPA = 64;// ~2-14 Mbps，用于 3G 网络
    public static final int NETWORK_TYPE_HSUPA = 65;// ~1-23 Mbps,3G 网络
    public static final int NETWORK_TYPE_HSPA = 66;// ~700-1700 kbps,3G 网络
    public static final int NETWORK_TYPE_HSPAP = 67;// ~ 10-20 Mbps,3G 网络
    public static final int NETWORK_TYPE_EHRPD = 71;// ~ 1-2 Mbps，电信3.9G升级版
    public static final int NETWORK_TYPE_LTE = 70;// ~ 变动，~ 100   Mbps ,4G
    public static final int NETWORK_TYPE_UNKNOWN = 99;//未知网络状态

    //适配用
    public static final float designWidth = 1080f;//视图设计的画布的宽
    /**
     * The design window is square, 1020 by 1020, while the canvas is 1080 by 1920.
     */
    public static final float designHeight = 1920f;//视图设计的画布的高
    public static final float designWindowHeight = 1020f;//视图设计的窗口的高
    public static final float designWindowWidth = 1020f;//视图设计的窗口的宽

}
