package com.gd.utils;

import android.content.Context;

/**
 * Finds the SDK's resources by name in the app's package; 0 (or null for strings) when there is
 * none.
 */
public class ResLoader {
    public static int getId(Context context, String name) {
        return find(context, name, "id");
    }

    public static int getLayout(Context context, String name) {
        return find(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return find(context, name, "drawable");
    }

    public static String getString(Context context, String name) {
        int id = find(context, name, "string");
        return id == 0 ? null : context.getString(id);
    }

    /**
     * name is the bare resource name, e.g. "gd_confirm", looked up in the app's own package.
     */
    private static int find(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
