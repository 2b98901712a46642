/*
 * Loads the plugin APK on a background thread through the GDPluginLoader singleton and reports to
 * an optional callback on the main thread. Progress updates arrive as (false, progress, isCopy)
 * and the final result as (success, 100, isCopy), with isCopy passed through unchanged.
 */
package com.gd.sdk.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.gd.sdk.plugin.GDPluginLoader;

import java.io.File;

public class GDLoadPluginAsyncTask extends AsyncTask<File, Integer, Boolean> {

    private GDLoadPluginCallback mGDLoadPluginCallback;
    private boolean isCopy;

    public GDLoadPluginAsyncTask(Context context, boolean isCopy, GDLoadPluginCallback gdLoadPluginCallback) {
        this.isCopy = isCopy;
        this.mGDLoadPluginCallback = gdLoadPluginCallback;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (mGDLoadPluginCallback != null)
            mGDLoadPluginCallback.onLoadPlugin(aBoolean, 100, isCopy);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (mGDLoadPluginCallback != null)
            mGDLoadPluginCallback.onLoadPlugin(false, values[0], isCopy);
    }

    @Override
    protected Boolean doInBackground(File... files) {
        Boolean ret = false;
        try {
            // Loading is skipped once a class loader exists, so later runs report success without
            // reloading; files[0] must be supplied when no loader exists yet.
            if (GDPluginLoader.getInstance().getDexClassLoader() == null) {
                GDPluginLoader.getInstance().loadApk(files[0]);
            }
            ret = true;
        } catch (Exception e) {
            Log.e("GDSDK", "loadApk", e);
        }
        return ret;
    }

    public interface GDLoadPluginCallback {
        public void onLoadPlugin(boolean isSuccess, int progress, boolean isCopy);
    }
}
