/*
 * Stand-in for Firebase's instance-id service base (Firebase is not served by a registry here).
 * A start with the INSTANCE_ID_EVENT action keeps the intent's "token" extra in
 * FirebaseInstanceId, then calls onTokenRefresh.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public static final String ACTION = "com.google.firebase.INSTANCE_ID_EVENT";

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION.equals(intent.getAction())) {
            FirebaseInstanceId.getInstance().setToken(intent.getStringExtra("token"));
            onTokenRefresh();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
