package com.gd.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A progress view laid over a screen's content while it loads.
 */
public class GDLoadingLayout extends FrameLayout {
    public GDLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** 0 shows the content; any other state covers it with the progress view. */
    public void showView(int state) {
        // Any nonzero state, negative ones too, shows the progress view; GONE also frees its
        // space.
        setVisibility(state == 0 ? GONE : VISIBLE);
    }
}
