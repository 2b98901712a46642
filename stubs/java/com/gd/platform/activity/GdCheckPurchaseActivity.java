/*
 * Stand-in for the GD purchase restore screen (billing is not rebuilt): no purchase is pending, so
 * it closes.
 */
package com.gd.platform.activity;

import android.os.Bundle;

public class GdCheckPurchaseActivity extends GdStandInActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
