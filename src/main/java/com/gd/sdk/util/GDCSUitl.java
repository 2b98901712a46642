package com.gd.sdk.util;

import android.content.Context;

/**
 * The customer service object a game gets from GDSDK.valvivikCs.
 */
public class GDCSUitl {
    /**
     * Holds only the context given at creation.
     */
    private final Context context;

    public GDCSUitl(Context context) {
        this.context = context;
    }
}
