/*
 * Stand-in for the GD member centre (the account service is not rebuilt): it shows the signed-in
 * account and offers logout.
 */
package com.gd.platform.activity;

import android.os.Bundle;

import com.gd.sdk.dto.User;
import com.gd.sdk.util.GDControler;

public class GdMemberCenterActivity extends GdStandInActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        User user = GDControler.getInstance().getUser();
        addText("Account: " + (user == null ? "" : user.getUserId()));
        addButton("Logout", new Runnable() {
            @Override
            public void run() {
                GDControler.getInstance().getValvivikMemberListener().onLogout();
            }
        });
        addButton("Close", new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
