/*
 * Base of the stand-ins for the GD SDK's sign-in, billing and social screens, which are not rebuilt
 * here: a plain column of views; each button answers the game's listener and closes the screen.
 */
package com.gd.platform.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gd.sdk.plugin.GDPluginActivityHelper;

public abstract class GdStandInActivity extends Activity {
    protected LinearLayout column;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        setContentView(column);
    }

    protected Object proxyData() {
        return getIntent().getSerializableExtra(GDPluginActivityHelper.PROXY_INTENT_DATA);
    }

    protected void addText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        column.addView(view);
    }

    protected void addButton(String text, final Runnable answer) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer.run();
                finish();
            }
        });
        column.addView(button);
    }
}
