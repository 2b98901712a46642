/*
 * Stand-in for the project's Cocos2d-x video view: it decodes no video. start() reports
 * completion (event 3) to the listener on the UI thread; pause() stops that report.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class Cocos2dxVideoView extends SurfaceView {
    public interface OnVideoEventListener {
        void onVideoEvent(int event);
    }

    public static final int EVENT_COMPLETED = 3;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnVideoEventListener mListener = null;
    private final Runnable mCompletion = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onVideoEvent(EVENT_COMPLETED);
            }
        }
    };

    public Cocos2dxVideoView(Context context) {
        super(context);
    }

    /**
     * The file name is ignored here, while the engine's view loads it for playback, so start()
     * reports completion whatever name was given.
     */
    public void setVideoFileName(String fileName) {
    }

    public void setVideoRect(int left, int top, int width, int height) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        setLayoutParams(params);
    }

    public void setOnCompletionListener(OnVideoEventListener listener) {
        mListener = listener;
    }

    public void start() {
        mHandler.post(mCompletion);
    }

    public void pause() {
        mHandler.removeCallbacks(mCompletion);
    }
}
