/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxGLSurfaceView (no GL rendering here): a plain view
 * that owns the renderer and closes the soft keyboard for the engine's text input.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Cocos2dxGLSurfaceView extends View {
    private final Cocos2dxRenderer mRenderer = new Cocos2dxRenderer();

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public Cocos2dxRenderer getCocos2dxRenderer() {
        return mRenderer;
    }

    public static void closeIMEKeyboard() {
        // Hides the keyboard at once here; Cocos2d-x posts this to its UI handler.
        Context context = Cocos2dxActivity.getContext();
        if (context instanceof android.app.Activity) {
            View focus = ((android.app.Activity) context).getWindow().getDecorView();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
