/*
 * Collects device facts for native game code and forwards battery and connectivity changes to it.
 * Init stores the app and creates the two broadcast receivers, and register and unRegister attach
 * them to a Context. The onSet methods cache each reported value and, once the app is set and the
 * Cocos2d-x activity has finished initializing, post it to the GL thread for the native callback.
 * updateDeviceInfo resends the cached values. The other getters read Build fields, system services
 * through the stored app, or Linux files under /proc and /sys, and return 0, an empty string or
 * "NULL" when the data cannot be read.
 */
package com.dorrolin.engine;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxActivity;

public class DeviceInfo {
    /**
     * Set by Init. getCarrier, getScreenResolution and getDeviceMac dereference it, so Init must
     * run before any of them.
     */
    public static GameApp app = null;
    private static BatteryBroadcastReceiver batteryReceiver;
    private static ReachabilityBroadcastReceiver reachabilityReceiver;
    private static native void nativeOnSetBatteryInfo(final float level, final boolean isCharge);
    private static native void nativeOnSetReachabilityInfo(final int status);

    /**
     * These hold the last values passed to the onSet methods so updateDeviceInfo can resend them.
     * If nothing has been reported yet, the defaults 0, 0.0f and false are what gets sent.
     */
    private static int reachabilityStatus = 0;
    private static float batteryLevel = 0.0f;
    private static boolean batteryPlugged = false;

    /**
     * Must run before register, because register hands the receivers created here to
     * registerReceiver.
     */
    public static void Init(GameApp application) {
        app = application;
        batteryReceiver = new BatteryBroadcastReceiver();
        reachabilityReceiver = new ReachabilityBroadcastReceiver();
    }

    /**
     * Resends the cached state through the same path as a fresh report. It reaches native code
     * only if the init checks in the onSet methods pass at the time of this call.
     */
    public static void updateDeviceInfo() {
        onSetBatteryInfo(batteryLevel, batteryPlugged);
        onSetReachabilityInfo(reachabilityStatus);
    }

    public static void register(Context context) {
        IntentFilter batFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        context.registerReceiver(batteryReceiver, batFilter);

        IntentFilter reachFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        context.registerReceiver(reachabilityReceiver, reachFilter);
    }

    /**
     * Pairs with register on the same Context, and removes both receivers together.
     */
    public static void unRegister(Context context) {
        context.unregisterReceiver(batteryReceiver);
        context.unregisterReceiver(reachabilityReceiver);
    }

    /**
     * The native call is posted to the GL thread and is skipped until app is set and the engine
     * reports that init has finished. The cache update below happens either way, so a report made
     * too early is kept and can be replayed by updateDeviceInfo.
     */
    public static void onSetBatteryInfo(final float level, final boolean isCharge) {
        if ((app != null) && (Cocos2dxActivity.getFinishInitFlag()))
        {
            app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    DeviceInfo.nativeOnSetBatteryInfo(level, isCharge);
                }
                });
        }

        batteryLevel = level;
        batteryPlugged = isCharge;
    }

    /**
     * Uses the same gating and caching as onSetBatteryInfo, here for the connectivity status code.
     */
    public static void onSetReachabilityInfo(final int status) {
        if ((app != null) && Cocos2dxActivity.getFinishInitFlag()) {
            app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    DeviceInfo.nativeOnSetReachabilityInfo(status);
                }
                });
        }

        reachabilityStatus = status;
    }

    /**
     * Reads the first line of cpu0's cpuinfo_max_freq, which the kernel gives in kHz, and divides
     * it by 1000 to get MHz, so "1804800" becomes 1804. File or read errors leave the result at 0.
     */
    public static int getMaxCpuFreq()
    {
        int result = 0;
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(kCpuInfoMaxFreqFilePath);
            br = new BufferedReader(fr);
            String text = br.readLine();
            result = Integer.parseInt(text.trim());
            result = result / 1000;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * Returns the platform API level as an int.
     */
    public static int getSDKINT() {

        int nSDKINT = Build.VERSION.SDK_INT;
        return nSDKINT;
    }

    public static String getOSVersion() {

        String strOSVersion = Build.VERSION.RELEASE;
        return strOSVersion;
    }

    public static String getProductModel() {

        String strModel = Build.MODEL;
        Log.i("DeviceInfo", "Model:" + strModel);
        return strModel;
    }
    /**
     * Returns the Hardware and Chipname lines of /proc/cpuinfo, each with all whitespace removed,
     * uppercased and ended by a newline, so "Hardware\t: abc" becomes "HARDWARE:ABC\n". Returns an
     * empty string when the file is absent or no line matches.
     */
    public static String getCPUInfo()
    {
        String info = "";
        String filename="/proc/cpuinfo";
        File cpu = new File(filename);
        if(!cpu.exists())
            return info;

        BufferedReader br = null;
        try
        {
            br = new BufferedReader(new FileReader(new File(filename)));
            String tmp = "";
            while((tmp = br.readLine()) != null)
            {
                // Whitespace is stripped before the startsWith test, so tabs or spaces before the
                // colon do not stop a match.
                tmp = tmp.replaceAll("\\s","");
                if (tmp.startsWith("Hardware") || tmp.startsWith("Chipname")){
                    info += tmp.toUpperCase(Locale.PRC)+"\n";
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(br != null)
            {
                try
                {
                    br.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return info;
    }

    public static String getCarrier() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        String carrier = tm.getSimOperatorName();
        return carrier;
    }

    /**
     * Height comes first, so a display 1080 wide and 1920 high yields "1920*1080".
     */
    public static String getScreenResolution() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        String strResolution = String.valueOf(display.getHeight()) + "*" + String.valueOf(display.getWidth());
        return strResolution;
    }

    public static String getDeviceMac() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();


        String macAddress = info.getMacAddress();
        // Null and empty both become the literal "NULL", so callers always get a non-empty string.
        if(null==macAddress||macAddress.isEmpty()){
            macAddress = "NULL";
        }
        return macAddress;
    }


    //獲取CPU個數
    public static int getCpuCount()
    {
        // Counts the entries of /sys/devices/system/cpu whose whole name is "cpu" followed by
        // digits. For example, cpu0 to cpu7 give 8, while cpufreq and cpuidle are not counted.
        int count = 0;
        try{
            File dir = new File("/sys/devices/system/cpu/");
            class CpuFilter implements FileFilter
            {
                @Override
                public boolean accept(File pathname)
                {
                    boolean bResult = false;
                    try
                    {
                        Log.i("getCpuCount:FileFilter", pathname.getName());
                        bResult = Pattern.matches("cpu[0-9]+", pathname.getName());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    return bResult;
                }
            }
            // listFiles returns null when the directory cannot be read. The resulting exception is
            // caught below and the count stays 0.
            File[] files = dir.listFiles(new CpuFilter());
            count = files.length;
        }catch (Exception e){
            e.printStackTrace();
            Log.i("getCpuCount","exception");
        }

        return count;
    }

    //獲取記憶體
    public static int getTotalMemSize()
    {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        String path = "/proc/meminfo";
        int sizeMemory = 0 ;
        try {
            fileReader = new FileReader(path);
            bufferedReader = new BufferedReader(fileReader, 8 * 1024);
            // Only the first line of /proc/meminfo is read, and it is expected to be MemTotal. For
            // example, "MemTotal:  3801148 kB" splits into "MemTotal:", "3801148" and "kB", and
            // 3801148/1024 gives 3712 MB.
            String line = bufferedReader.readLine();
            Log.i("getTotalMemSize", line);
            String[] splits = line.split("\\s+");
            for(String str: splits)
            {
                Log.i(line, str);
            }
            // With fewer than two tokens, the size stays 0.
            if( splits.length > 1 )
            {
                Log.i("getTotalMemSize", splits[1]);
                sizeMemory = Integer.valueOf(splits[1])/1024;
            }
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally
        {
            if (fileReader != null)
            {
                try
                {
                    fileReader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            if (bufferedReader != null)
            {
                try
                {
                    bufferedReader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return sizeMemory;
    }

    /**
     * Max-frequency file for cpu0 only, used by getMaxCpuFreq.
     */
    private static final String kCpuInfoMaxFreqFilePath = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
}
