/*
 * Converts text to and from Base64 through the Android codec: encoding turns the string's
 * default-charset bytes into one unbroken line, returning null for null input and a failure text
 * if encoding throws.
 */
package com.TalveDex.Util;

import android.util.Base64;

/**
 * Base64编码转换类
 */
public class Base64Util {

    public static String encodeBase64( String temp ){
        String ret = "Base64 Fail";

        try {
            ret = temp == null ? null : Base64.encodeToString(temp.getBytes(), Base64.NO_WRAP);
        }catch( Exception e ){
        }
        return  ret;
    }

    public static String decodeBase64( String temp ){
        if(temp == null) return null;
        byte[] bt = Base64.decode(temp.getBytes(), Base64.DEFAULT);
        return new String(bt);
    }
}
