/*
 * Holds one public static int, assigned in the static initializer when the class is loaded.
 */
package com.zenviro.sdk;

public final class StringResources {
    public static int app_name;

    static {
        app_name = 2130837504;
    }
}
