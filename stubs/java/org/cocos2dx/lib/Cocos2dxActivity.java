/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity (the engine is not rebuilt here).
 * It holds just what the project uses: the content FrameLayout, set before init(), the GL view
 * that init() makes, the launch and init flags, and a GL thread that is the UI thread here.
 * As the engine does, init() hands the view's size to the native game (Cocos2dxRenderer.nativeInit).
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    protected static Activity sContext = null;
    protected static boolean sHasLaunched = false;
    protected static boolean finishInit = false;

    protected boolean needFinish = false;
    protected FrameLayout mFrameLayout = null;
    protected Cocos2dxGLSurfaceView mGLSurfaceView = null;

    public static Context getContext() {
        return sContext;
    }

    public static boolean getFinishInitFlag() {
        return finishInit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needFinish) {
            return;
        }
        sContext = this;
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    public void init() {
        mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        mFrameLayout.addView(mGLSurfaceView);
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxRenderer.nativeInit(mFrameLayout.getWidth(), mFrameLayout.getHeight());
                finishInit = true;
            }
        });
    }

    public void runOnGLThread(Runnable runnable) {
        // Runs on the UI thread; the engine queues it on the GL thread.
        runOnUiThread(runnable);
    }
}
