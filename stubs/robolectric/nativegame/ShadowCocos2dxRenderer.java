/*
 * Stand-in for libgame's start: when the engine hands it the GL view, the native game reports
 * that it is ready, as the game does, through GameApp.onEngineInitFinish.
 */
package nativegame;

import com.dorrolin.engine.GameApp;

import org.cocos2dx.lib.Cocos2dxRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Cocos2dxRenderer.class)
public class ShadowCocos2dxRenderer {
    @Implementation
    protected static void nativeInit(int width, int height) {
        NativeLog.call("nativeInit", width, height);
        GameApp.onEngineInitFinish();
    }
}
