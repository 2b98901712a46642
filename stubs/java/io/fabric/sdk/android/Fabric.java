/*
 * Stand-in for Fabric (the retired crash reporting service is not rebuilt): it logs the kits the
 * app starts.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.d("Fabric", "started " + kit.getClass().getSimpleName());
        }
    }
}
