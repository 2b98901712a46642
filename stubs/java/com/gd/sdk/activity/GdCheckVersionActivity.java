/*
 * Stand-in for the GD SDK's start screen, which checks the SDK version with the GD service (not
 * rebuilt here): it records the start for the debug screen and reports success.
 */
package com.gd.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.gd.sdk.sp.GDDebugSharedPreferences;
import com.gd.sdk.util.GDControler;

public class GdCheckVersionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new GDDebugSharedPreferences(this).addRequiredMethod(GDDebugSharedPreferences.GD_INIT,
                GDDebugSharedPreferences.GD_INIT_EXPLAIN, null);
        GDControler.getInstance().getValvivikStartListener().onSuccess();
        finish();
    }
}
