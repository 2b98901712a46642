/*
 * Checks that clicking the input bar's second child, the OK button by the test's name, hides the
 * bar and closes the soft keyboard.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxInputViewTest {
    @Test
    public void okButtonHidesTheBarAndClosesTheKeyboard() {
        Cocos2dxActivity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        Cocos2dxInputView bar = new Cocos2dxInputView(activity);
        // mFrameLayout is made in onCreate, so setup() must run before the bar is added to it.
        activity.mFrameLayout.addView(bar);
        bar.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown on the bar's own text field first, so the later check proves that
        // the click closed it.
        imm.showSoftInput(bar.getEditText(), 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        bar.getChildAt(1).performClick();

        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
