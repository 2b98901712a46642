/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxRenderer: it starts the native game (nativeInit);
 * the native game that takes the keys is not here, so a key handed to it is logged.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxRenderer {
    static native void nativeInit(int width, int height);

    public void handleKeyDown(int keyCode) {
        Log.d("Cocos2dxRenderer", "handleKeyDown " + keyCode);
    }
}
