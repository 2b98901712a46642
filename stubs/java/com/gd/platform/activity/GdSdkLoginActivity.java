/*
 * Stand-in for the GD sign-in screen (the sign-in service is not rebuilt): the account the user
 * types signs in with a new session and token, on the first server of the stand-in server list.
 */
package com.gd.platform.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.gd.sdk.dto.User;
import com.gd.sdk.sp.GDDebugSharedPreferences;
import com.gd.sdk.util.GDControler;

import java.util.UUID;

public class GdSdkLoginActivity extends GdStandInActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText account = new EditText(this);
        account.setHint("account");
        column.addView(account);
        addButton("Login", new Runnable() {
            @Override
            public void run() {
                User user = new User();
                user.setUserId(account.getText().toString());
                user.setSessionId(UUID.randomUUID().toString());
                user.setToken(UUID.randomUUID().toString());
                GDControler.getInstance().setUser(user);
                new GDDebugSharedPreferences(GdSdkLoginActivity.this).addRequiredMethod(GDDebugSharedPreferences.GD_LOGIN,
                        GDDebugSharedPreferences.GD_LOGIN_EXPLAIN, "{userId:" + user.getUserId() + "}");
                GDControler.getInstance().getValvivikLoginListener().onLogin(user, GdServerActivity.server(1));
            }
        });
    }
}
