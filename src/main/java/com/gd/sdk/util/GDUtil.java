package com.gd.sdk.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * Turns the arguments of an SDK call into the JSON a screen receives.
 */
public class GDUtil {
    public static String toExtraJson(Object object) {
        // Enums are written by name.
        return JSON.toJSONString(object);
    }

    public static String toExtraJsonWithEnumToString(Object object) {
        // Enums are written using their toString() instead of their name.
        return JSON.toJSONString(object, SerializerFeature.WriteEnumUsingToString);
    }
}
