/*
 * Stand-in for the GD ad module (the attribution and ad services are not rebuilt): it logs the codes
 * GDControler hands it and takes no back press.
 */
package com.gd.sdk.ad;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class GDAD {
    public void handlerAD(Activity activity, int code, Map<String, Object> map) {
        Log.d("GDAD", "handlerAD " + code + " " + map);
    }

    public boolean onBackPressed() {
        return false;
    }
}
