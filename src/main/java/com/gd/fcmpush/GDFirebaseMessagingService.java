/*
 * Receives FCM messages and routes each one: when the data "tag" equals PUSH_TAG it becomes a
 * local system notification, and otherwise the whole RemoteMessage is rebroadcast inside this
 * app's own package under ACTION. onMessageReceived first sets the isFromSDK field and then either
 * calls sendNotification or sends the broadcast. sendNotification posts nothing while
 * isTopActivity finds this package's process in the foreground. Otherwise it builds a notification
 * that opens the package's launcher activity, and it uses a static counter for notification ids.
 */
package com.gd.fcmpush;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

public class GDFirebaseMessagingService extends FirebaseMessagingService {
    /** 用于广播接收器的 Action **/
    private static final String ACTION 				=	"com.gd.fcm.action";
    /**
     * Static, so the counter is shared by every instance of this service in the process. It is
     * incremented after each notify, which gives ids 0, 1, 2 and so on, so a new notification does
     * not replace an earlier one.
     */
    private static int notificationId = 0; //通知ID
    public static final String PUSH_TAG="backend";
    /**
     * Assigned on every branch of onMessageReceived before it is read, so the routing of one
     * message never depends on a previous message.
     */
    private boolean isFromSDK=false;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        System.out.println("-----onMessageReceived-----");
        // Both the data map and its "tag" entry must be present. For example, tag "backend" leads
        // to a notification, while tag "promo" or no tag at all leads to the broadcast.
        if(remoteMessage.getData()!=null&&remoteMessage.getData().get("tag")!=null){
            String tag=remoteMessage.getData().get("tag");
            if(tag!=null&&tag.equals(PUSH_TAG)){
                isFromSDK=true;
            }else{
                isFromSDK=false;
            }
        }else{
            isFromSDK=false;
        }
        if(isFromSDK){
            // Title and body come from the data map and may be null; sendNotification replaces a
            // null or empty title with the app label.
            sendNotification(remoteMessage.getData().get("title"),remoteMessage.getData().get("body"));
        }else{
            Intent intent = new Intent();
            intent.setAction(ACTION);
            // Restricting the intent to this package means only receivers inside this app get the
            // broadcast.
            intent.setPackage(getPackageName());
            // RemoteMessage is Parcelable, so the whole message travels as the "remoteMessage"
            // extra and the receiver can read any field from it.
            intent.putExtra("remoteMessage",remoteMessage);
            getApplicationContext().sendBroadcast(intent);
        }
    }


    public void sendNotification(String title,String messageBody) {
        // While the app's process is in the foreground, the message is only logged and no
        // notification is shown.
        if(isTopActivity(getPackageName())){
            System.out.println("----游戏在运行中---");
        }else{
            System.out.println("-----tttt------");
            PendingIntent pendingIntent= null;
            // Asks the package manager for this package's launcher activities. The class name of
            // the first match becomes the activity that a tap on the notification opens.
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(getPackageName());
            final List<ResolveInfo> apps = getPackageManager().queryIntentActivities(resolveIntent, 0);
            ResolveInfo ri = apps.iterator().next();
            if (ri != null ) {
                final String className = ri.activityInfo.name;
                Intent startActivityIntent = new Intent();
                startActivityIntent.setClassName(getApplicationContext(), className);
                // NEW_TASK is needed because the intent is started from a service context, and
                // SINGLE_TOP reuses the activity if it is already on top.
                startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Request code 0 together with FLAG_ONE_SHOT means this pending intent can be sent
                // only once.
                pendingIntent = PendingIntent.getActivity(GDFirebaseMessagingService.this, 0,
                        startActivityIntent, PendingIntent.FLAG_ONE_SHOT);
            }

            // The small icon stays 0 if the application info lookup throws.
            int icon=0;
            try {
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo(
                        getPackageName(), PackageManager.GET_META_DATA);
                icon=appInfo.icon;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // A null or empty title falls back to the application's label from the package
            // manager.
            if(title==null||title.equals("")){
                title=getApplicationInfo().loadLabel(getApplicationContext().getPackageManager()).toString();
            }
            Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new  NotificationCompat.Builder(this)
                    .setContentTitle(title)
                    .setSmallIcon(icon)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri);

            if(pendingIntent!=null){
                notificationBuilder.setContentIntent(pendingIntent);
            }
            NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId , notificationBuilder.build());
            notificationId++;
        }
    }
    /**
     * Returns true only when a running process has IMPORTANCE_FOREGROUND and a processName exactly
     * equal to packageName. A process named with a suffix, such as "pkg:remote", does not match.
     */
    public boolean isTopActivity(String packageName) {
        boolean isTop = false;
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes.size()==0){
            return isTop;
        }

        for (RunningAppProcessInfo process : processes) {
            System.out.println(" __process.processName:"+process.processName);
            if (process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND && process.processName.equals(packageName)) {
                isTop = true;
                break;
            }

        }

        return isTop;
    }


}
