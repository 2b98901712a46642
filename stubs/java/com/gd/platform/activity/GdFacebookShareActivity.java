/*
 * Stand-in for the GD Facebook share screen (Facebook sharing is not rebuilt): it shows what is
 * shared; the user shares (1) or cancels (2).
 */
package com.gd.platform.activity;

import android.os.Bundle;

import com.gd.sdk.util.GDControler;

public class GdFacebookShareActivity extends GdStandInActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addText(String.valueOf(proxyData()));
        answer("Share", 1);
        answer("Cancel", 2);
    }

    private void answer(String text, final int action) {
        addButton(text, new Runnable() {
            @Override
            public void run() {
                GDControler.getInstance().getValvivikFacebookShareListener().onFacebookShare(action);
            }
        });
    }
}
