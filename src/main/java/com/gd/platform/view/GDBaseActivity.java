package com.gd.platform.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.gd.core.GDApplication;
import com.gd.core.GData;
import com.gd.platform.action.GDAction;
import com.gd.platform.holder.GDViewHolder;
import com.gd.sdk.util.GDControler;
import com.gd.utils.ResLoader;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * Base of the SDK screens. It shows the layout named after the screen (GdDebugActivity:
 * gd_debug; none if there is no such layout), fills the screen's View fields with the views whose
 * ids are named like them and its GDAction fields with actions made for it, then calls init and
 * bindListener. Actions answer through requestSuccess and requestFail.
 */
public abstract class GDBaseActivity extends Activity implements View.OnClickListener {

    public abstract void requestSuccess(GData data);

    public abstract void requestFail(GData data);

    public abstract void init();

    public abstract void bindListener();

    /** The orientation the screen asks for; by default the one it is started in. */
    public int getScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GDApplication.getInstance().addActivity(this);
        setRequestedOrientation(getScreenOrientation());
        // Every "Activity" in the class name is dropped, then each capital but the first gets "_"
        // before it, e.g. GdDebugActivity → GdDebug → Gd_Debug → gd_debug.
        String name = getClass().getSimpleName().replace("Activity", "").replaceAll("(?<=.)([A-Z])", "_$1");
        int layout = ResLoader.getLayout(this, name.toLowerCase(Locale.ROOT));
        // ResLoader gives 0 when no layout has that name; the screen then has no content and its
        // View fields stay unbound.
        if (layout != 0) {
            setContentView(layout);
            GDViewHolder.bindViews(this, getWindow().getDecorView(), this);
        }
        // Only fields declared in the screen's own class are seen, not those of its superclasses.
        for (Field field : getClass().getDeclaredFields()) {
            if (GDAction.class.isAssignableFrom(field.getType())) {
                try {
                    field.setAccessible(true);
                    // Each GDAction type needs a public constructor taking GDBaseActivity; without
                    // one, creating the screen throws IllegalStateException.
                    field.set(this, field.getType().getConstructor(GDBaseActivity.class).newInstance(this));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // Runs after views and actions are filled, so init and bindListener can use them.
        init();
        bindListener();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, the reverse of the order in onCreate.
        GDApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public Activity getActivity() {
        return this;
    }

    public void setOnClick(View view) {
        view.setOnClickListener(this);
    }

    /** Hands the screen's result to the game's listener (code 8: server check). */
    public void handlerCallback(int code, String json) {
        GDControler.getInstance().handlerCallback(code, json);
    }

    /** The screen was started without a parameter it needs; confirming closes it. */
    public void showParamsError(int code) {
        new GDTip(this)
                .setMessageStr(ResLoader.getString(this, "gd_params_error") + code)
                .setOnSingleListener("gd_confirm", new GDTip.SingleListener() {
                    @Override
                    public void onPositive() {
                        finish();
                    }
                })
                .show();
    }
}
