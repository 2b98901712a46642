/*
 * String names for media tracking events, plus the parameter key sent with them; the af_-prefixed
 * values match AppsFlyer's standard event names, and the rest are custom events.
 */
package com.gd.sdk.dto;

/**
 * @Desc：媒体事件标识
 * 
 * */
public class GDEventType {
    public static final String  GD_EVENT_LEVEL_ACHIEVED = "af_level_achieved";
    public static final String  GD_EVENT_TUTORIAL_COMPLETION = "af_tutorial_completion";
    public static final String  GD_EVENT_ACTIVE_DAY = "active_days";
    public static final String  GD_EVENT_VIP_LEVEL = "vip_level";
 	public static final String  GD_EVENT_ENTER_PAYMENT = "enter_payment";
 	
 	public static final String  GD_EVENT_PARAM_KEY = "af_key";
}
