package com.gd.platform.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GDTimeUtil {
    /** Formats a time given in milliseconds, as text, with the pattern. */
    public static String formatTime(String millis, String pattern) {
        // millis must be a decimal number, or NumberFormatException is thrown. For example, "0"
        // gives the epoch in the default time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(millis)));
    }
}
