/*
 * Formats the current time in the default locale and time zone, either as a dashed date or as a
 * 14-digit year-to-second stamp; if formatting throws, the text Fail is returned.
 */
package com.TalveDex.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间获取类
 */
public class DateUtil {

    public static String getTodayDate() {
        String date = "Fail";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            date = sdf.format(new Date(System.currentTimeMillis()));
        }catch ( Exception e ){
        }
        return date;
    }

    public static String getDateEN() {
        String date = "Fail";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            date = sdf.format(new Date(System.currentTimeMillis()));
        }catch ( Exception e ){
        }
        return date;
    }
}
