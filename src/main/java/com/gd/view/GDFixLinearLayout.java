package com.gd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row container of the SDK's lists; a LinearLayout whose background the lists switch.
 */
public class GDFixLinearLayout extends LinearLayout {
    /**
     * The (Context, AttributeSet) constructor is what XML inflation calls.
     */
    public GDFixLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
