/*
 * Gathers device, app and network details as short strings for reporting, and holds the log server
 * address with a built-in default. createGetInformation stores the context in a static field and
 * makes one shared instance whose methods read that context. The operator, network and resolution
 * lookups cast the context to Activity, so they need an Activity context. Failed lookups generally
 * return a shared failure text instead of throwing, and a few return null when no context is set.
 */
package com.TalveDex.Util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * 获取手机各类数据类
 */
public class GetInformation {
    /**
     * Replaced only when an instance is built, on the first create or the first after remove;
     * removeGetInformation leaves it set.
     */
    public static Context gContext;
    /**
     * Returned by most getters when a lookup fails.
     */
    private static String gReturnCode = "Obtain Information Fail";

    private static String gServeraddress = null;
    private static final String gDefaultServeraddress= "log-server.example";
    private static GetInformation gGetInformation;

    private GetInformation( Context context ){
        gContext = context;
    }

    public static void createGetInformation(Context context){
        if(gGetInformation == null)
            gGetInformation = new GetInformation(context);
    }

    public static GetInformation getGetInformation(){
        return gGetInformation;
    }

    public static void removeGetInformation() {
        if(gGetInformation != null)
            gGetInformation = null;
    }

    /**
     * A null address, whether never set or set to null, reads as the built-in default.
     */
    public static  String getgServeraddress(){
        if(gServeraddress == null){
            gServeraddress = gDefaultServeraddress;
        }
        return  gServeraddress;
    }

    public static void setgServeraddress(String serverAddress){
        gServeraddress = serverAddress;
    }

    /**
     * 获取设备型号和厂商
     * @return 返回设备型号和厂商Fail，或者成功
     */
    public String getDeviceTypeAndName() {
        String info = gReturnCode;
        try {
            // A model name that already begins with the manufacturer is used alone; otherwise the
            // two are joined with a space. For example, maker M with model M 5 gives M 5, and
            // maker M with model 5 also gives M 5. The prefix check is case-sensitive.
            info = (Build.MODEL.startsWith(Build.MANUFACTURER)) ? Build.MODEL : Build.MANUFACTURER + " " + Build.MODEL;
        } catch (Exception e) {
        }
        return info;
    }

    /**
     * 获取系统版本
     * @return 返回系统版本Fail，或者系统版本号
     */
    public String getSystemVersion() {
        String info = gReturnCode;
        try {
            info = Build.VERSION.RELEASE;
        } catch (Exception e) {
        }
        return info;
    }

    /**
     * 获取App版本名称
     * @return 返回App版本名称Fail，或者App版本名称
     */
    public String getAppVersionNameCode() {
        String info = gReturnCode;
        try {
            PackageManager manager = gContext.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo( gContext.getPackageName(), 0 );
            String versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            // A missing or empty version name yields an empty string, not the failure text.
            if (versionName == null || versionName.length() <= 0)
                versionName = "";
            info = versionName;
        } catch (Exception e) {
        }
        return info;
    }


    /**
     * 获取手机运营商
     * @return 返回手机运营商Fail，或者手机运营商
     */
    public String getMobileOperator() {
        String info = gReturnCode;
        try {
            // Without a context this returns null rather than the failure text; the cast below
            // also requires an Activity.
            if (gContext == null) return null;

            // 返回唯一的用户ID；就是这张卡的编号
            TelephonyManager telManger = (TelephonyManager) ((Activity) gContext).getSystemService(Context.TELEPHONY_SERVICE);
            // Reading the subscriber id can throw without phone-state permission; the catch then
            // leaves the failure text.
            String imsi = telManger.getSubscriberId();
            // Default for a readable id whose prefix matches none of the listed network codes.
            info = "other";

            // A null id is reported as having no card.
            if (imsi == null)
                info = "No Card";
                // IMSI国际移动用户识别码的前3位是移动国家码，用来标识国家；
                // IMSI国际移动用户识别码的4-5位是移动网号码，中国移动（46000，46002），中国联通（46001）,中国电信（46003）
            else if (imsi.startsWith("46000") || imsi.startsWith("46002"))
                info = "China mobile";
            else if (imsi.startsWith("46001"))
                info = "China unicom";
            else if (imsi.startsWith("46003"))
                info = "China telecom";
        } catch (Exception e) {
        }
        return info;
    }


    /**
     * 获取手机网络状态
     * @return 返回网络类型fail，其它或者网络类型
     */
    public String getNetworkType() {
        String info = gReturnCode;
        try {
            String netType = "OTHER";
            if (gContext == null) return null;
            // ConnectivityManager 查看手机网络状态
            ConnectivityManager conMan = (ConnectivityManager) ((Activity) gContext).getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
            // NetworkInfo对象为空 则代表没有网络
            if (networkInfo == null) {
                // With no active network, a fixed no-network text is returned at once.
                netType = "无法连接网络";
                return netType;
            }
            else {
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // The subtype is read from the mobile network entry and mapped to a
                    // generation; subtypes outside these cases fall through and, not being WiFi,
                    // give OTHER.
                    NetworkInfo mobileNet = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    // Returns details about the Mobile Data connection.获取移动数据信息
                    int mobileNetCode = mobileNet.getSubtype();
                   /* 获取罗列了各种网络状态码，如:
                        NETWORK_TYPE_CDMA,NETWORK_TYPE_UMTS */

                    switch (mobileNetCode) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA: // 电信 cdma
                        case TelephonyManager.NETWORK_TYPE_1xRTT: // cdma
                        case TelephonyManager.NETWORK_TYPE_IDEN: // iden
                            netType = "2G";
                            return netType;
                        case TelephonyManager.NETWORK_TYPE_UMTS: // 联通3G
                        case TelephonyManager.NETWORK_TYPE_EVDO_0: // 电信3G
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPA: // 3G
                        case TelephonyManager.NETWORK_TYPE_HSPAP: // 3G
                            netType = "3G";
                            return netType;
                        case TelephonyManager.NETWORK_TYPE_LTE: // 4G
                            netType = "4G";
                            return netType;
                        default:
                            break;
                    }

                }
                // Reached for WiFi and for unlisted mobile subtypes; any other connection type
                // also ends as OTHER.
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    netType = "WIFI";
                }
                return netType;
            }
        } catch (Exception e) {
        }
        return info;
    }



    /**
     * 获取设备分辨率
     * @return 返回设备分辨率Fail，或者设备分辨率
     */
    public String getResolution() {
        String info = gReturnCode;
        try {
            if (gContext == null) return null;

            Activity activity = (Activity) gContext;
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            // Sizes follow the current orientation and are joined height first, e.g. 1920 high and
            // 1080 wide gives 1920*1080.
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            //格式为 高*宽
            info =  String.valueOf(height) + "*" + String.valueOf(width);
        } catch (Exception e) {
        }
        return info;
    }


    /**
     * 获取本地手机IP地址
     * @return 返回本地手机IP地址Fail，或者IP地址
     */
    public String getLocalIpAddress() {
        try {
            // Returns the first address, IPv4 or IPv6, that is neither loopback nor link-local, in
            // the order the interfaces are enumerated; if none is found or anything throws, the
            // failure text is returned.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddr = enumIpAddr.nextElement();
                    if (!inetAddr.isLoopbackAddress() && !inetAddr.isLinkLocalAddress() && inetAddr.getHostAddress().toString() != null) 
                        return inetAddr.getHostAddress().toString();
                }
            }
        } catch (Exception ex) {
            return gReturnCode;
        }

        return gReturnCode;
    }

    /**
     * 获取Manifest中的meta-data值
     * @return 返回Fail，或者meta-data值
     */
    public String getMetaData( String name ) {
        try {
            // If the app has no meta-data at all, metaData is null and the exception path returns
            // the failure text. A missing key also returns it. Other values come back through
            // toString, e.g. an integer as its digits.
            ApplicationInfo appInfo = gContext.getPackageManager().getApplicationInfo(gContext.getPackageName(), PackageManager.GET_META_DATA);
            Object data = appInfo.metaData.get(name);
            if (data != null)
                return data.toString();
        } catch ( Exception e ) {
            e.printStackTrace();
            return gReturnCode;
        }
        return gReturnCode;
    }

    public String getMacAddress( String ni ){
        /**
         * 获取设备MAC地址，跳过名称为ni的网络接口
         */
        String address = null;
        try {
                // Starts empty, so when no interface reports a hardware address the result is an
                // empty string, not null.
                address = "";
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface intf : interfaces) {
                    // The interface named ni is skipped case-insensitively; a null ni skips none.
                    if (ni != null && intf.getName().equalsIgnoreCase(ni)) continue;
                    byte[] mac = intf.getHardwareAddress();
                    if (mac == null) continue;

                    StringBuilder buf = new StringBuilder();
                    // Each byte becomes two lowercase hex digits plus a colon, e.g. bytes 0x0A and
                    // 0xFF give 0a:ff:, and the next line removes the trailing colon.
                    for (int idx = 0; idx < mac.length; idx++)
                        buf.append(String.format("%02x:", mac[idx]));
                    if (buf.length() >= 0) buf.deleteCharAt(buf.length() - 1);
                    address = buf.toString();

                    // The first interface with a non-empty address wins.
                    if( !address.equals( "" ) )
                       return address;
                }
        }catch (Exception e ){
            address = gReturnCode;
        }
        return address;
    }
}
