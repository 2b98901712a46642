/*
 * Stand-in for the GD store payment screen (billing is not rebuilt): every payment answers unpaid.
 */
package com.gd.platform.activity;

import android.os.Bundle;

import com.gd.sdk.util.GDControler;

public class GdPayActivity extends GdStandInActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GDControler.getInstance().getValvivikPayListener().onPayResult(false, 0);
        finish();
    }
}
