package com.TalveDex.Util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要类
 */
public class Md5Util {

    /**
     * Lower-case hex MD5 of the string's bytes, in the same charset Base64Util encodes, so the
     * receiver can check a decoded payload against it.
     */
    public static String GetMD5Code(String temp) throws NoSuchAlgorithmException {
        // Each byte becomes two hex digits, padded and unsigned: 10 gives "0a" and -1 gives "ff",
        // so the result is always 32 characters.
        StringBuilder buf = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(temp.getBytes()))
            buf.append(String.format("%02x", b));
        return buf.toString();
    }
}
