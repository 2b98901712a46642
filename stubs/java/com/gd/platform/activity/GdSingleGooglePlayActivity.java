/*
 * Stand-in for the GD single-item Google Play payment screen (billing is not rebuilt): it records
 * the call for the debug screen and answers unpaid.
 */
package com.gd.platform.activity;

import android.os.Bundle;

import com.gd.sdk.sp.GDDebugSharedPreferences;

public class GdSingleGooglePlayActivity extends GdPayActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        new GDDebugSharedPreferences(this).addRequiredMethod(GDDebugSharedPreferences.GD_SINGLE_PAY,
                GDDebugSharedPreferences.GD_SINGLE_PAY_EXPLAIN, String.valueOf(proxyData()));
        super.onCreate(savedInstanceState);
    }
}
