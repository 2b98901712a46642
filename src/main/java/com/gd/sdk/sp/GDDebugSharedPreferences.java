/*
 * Persists SDK debug state in a private SharedPreferences file: a boolean debug switch and a JSON
 * map of recent calls to traced SDK methods, keyed by method name. addRequiredMethod and
 * addSelectedMethod each wrap one timestamped parameter string in a GDDebugParent and hand it to
 * addMethod. addMethod reads the whole map, merges the new call in front of that method's history
 * and writes the map back. Every write goes through the single editor created in the constructor
 * and is committed synchronously.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gd.sdk.dto.GDDebugChild;
import com.gd.sdk.dto.GDDebugParent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * @Desc：gdsdk debug信息存储工具
 *
 **/
public class GDDebugSharedPreferences {
    /**
     * Each key has an _EXPLAIN partner holding its Chinese label; the pair fits the method and
     * methodExplain arguments of the add methods.
     */
    public static String GD_INIT="valvivikStart";
    public static String GD_INIT_EXPLAIN="初始化";
    public static String GD_LOGIN="valvivikLogin";
    public static String GD_LOGIN_EXPLAIN="登陆";
    public static String GD_CHECK_SERVER="valvivikCheckServer";
    public static String GD_CHECK_SERVER_EXPLAIN="检验伺服器";
    public static String GD_NEW_ROLE="valvivikNewRoleName";
    public static String GD_NEW_ROLE_EXPLAIN="创建角色";
    public static String GD_SELECT_ROLE="valvivikSaveRoleName";
    public static String GD_SELECT_ROLE_EXPLAIN="选择角色";
    public static String GD_SINGLE_PAY="valvivikSinglePay";
    public static String GD_SINGLE_PAY_EXPLAIN="单品项购买";

    public static String GD_AF_INIT="afInit";
    public static String GD_AF_INIT_EXPLAIN="appsflyer媒体初始化";
    public static String GD_AF_LOGIN="afLogin";
    public static String GD_AF_LOGIN_EXPLAIN="appsflyer媒体登陆";
    public static String GD_AF_PURASE="afPurase";
    public static String GD_AF_PURASE_EXPLAIN="appsflyer媒体支付";
    public static String GD_APPSFLYER="appsflyer";
    public static String GD_APPSFLYER_EXPLAIN="appsflyer媒体埋点事件";

    private String FILE_NAME="gd_debug_sp";
    private String SDK_DEBUG="sdk_debug";
    private String GD_DEBUG_LIST="sdk_debug_list";

    private SharedPreferences.Editor editor;

    private SharedPreferences mSharedPreferences;

    public GDDebugSharedPreferences(Context c) {
        mSharedPreferences = c.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE); //私有数据
        editor = mSharedPreferences.edit();//获取编辑器
    }

    public void addRequiredMethod(String method, String methodExplain, String params){
        // A null params string is stored as the literal text null, so the entry still has a value.
        String s = params==null ? "null" : params;
        // The timestamp is epoch milliseconds written as a decimal string.
        GDDebugChild debugChild = new GDDebugChild(System.currentTimeMillis()+"", s);
        List<GDDebugChild> list = new ArrayList<>();
        list.add(debugChild);
        GDDebugParent debugParent = new GDDebugParent(method, methodExplain, true, JSON.toJSONString(list));
        addMethod(debugParent);
    }

    public void addSelectedMethod(String method, String methodExplain, String params){
        String s = params==null ? "null" : params;
        GDDebugChild debugChild = new GDDebugChild(System.currentTimeMillis()+"", s);
        List<GDDebugChild> list = new ArrayList<>();
        list.add(debugChild);
        GDDebugParent debugParent = new GDDebugParent(method, methodExplain, false, JSON.toJSONString(list));
        addMethod(debugParent);
    }

    public Map<String, Object> getDebugList(){
        // The whole map lives under one key as JSON text; addMethod treats a null result as an
        // empty map.
        String sp = mSharedPreferences.getString(GD_DEBUG_LIST, "");
        JSONObject jsonObject = JSON.parseObject(sp);
        Map<String, Object> map = JSONObject.toJavaObject(jsonObject, Map.class);
        return map;
    }

    private void putDebugList(Map<String, Object> map){
        String str = JSON.toJSONString(map, true);
        //存入数据
        editor.putString(GD_DEBUG_LIST,str);
        //提交修改
        editor.commit();
    }

    private void addMethod(GDDebugParent param){
        if (param!=null && param.getDebugChildren()!=null && param.getDebugChildren()!=null){
            Map<String, Object> map = getDebugList();
            if (map==null){
                map = new HashMap<>();
            }
            // Values come back from fastjson as JSON objects, not as GDDebugParent, so they are
            // converted here; an absent method yields null and gets a fresh entry.
            JSON json = (JSON) map.get(param.getMethod());
            GDDebugParent debugParent = JSONObject.toJavaObject(json, GDDebugParent.class);
            if (debugParent == null || debugParent.getDebugChildren()==null){
                map.put(param.getMethod(),param);
            } else {
                List<GDDebugChild> debugChildren = JSON.parseArray(debugParent.getDebugChildren(), GDDebugChild.class);
                // Trims a long history before the new call is prepended. Six stored entries become
                // 4 and then 5, while 5 stored entries are kept and grow to 6, so the list settles
                // at five or six.
                if (debugChildren.size() > 5){
                    debugChildren = debugChildren.subList(0, 4);
                }
                List<GDDebugChild> newChildren = JSON.parseArray(param.getDebugChildren(), GDDebugChild.class);

                // Index 0 holds the newest call; both add methods build exactly one child.
                debugChildren.add(0, newChildren.get(0));
                debugParent.setDebugChildren(JSON.toJSONString(debugChildren));
                // For an existing method only the history changes; the stored explanation and
                // required flag stay as first recorded.
                map.put(debugParent.getMethod(),debugParent);
            }
            putDebugList(map);
        }
    }

    public void setSDKDebug(boolean isDebug) {
        editor.putBoolean(SDK_DEBUG, isDebug);
        editor.commit();//提交修改
    }

    public boolean isSDKDebug() {
        return mSharedPreferences.getBoolean(SDK_DEBUG, false);
    }

}
