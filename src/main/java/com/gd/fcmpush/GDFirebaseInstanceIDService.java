/*
 * Listens for Firebase Instance ID token refreshes: onCreate only logs that the service started,
 * and onTokenRefresh reads the current token from FirebaseInstanceId and saves it through a
 * GDFCMTokenShare built on the application context.
 */
package com.gd.fcmpush;

import com.gd.sdk.share.GDFCMTokenShare;
import com.gd.sdk.util.GDLog;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class GDFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onCreate() {
        super.onCreate();

        GDLog.log("Token注册服务已经开启");
    }

    @Override
    public void onTokenRefresh() {
        String  refreshedToken = FirebaseInstanceId.getInstance().getToken();
        GDLog.log("token ="+refreshedToken);
        GDFCMTokenShare share  = new GDFCMTokenShare(getApplicationContext());
        share.save(refreshedToken);
    }

}
