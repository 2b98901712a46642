/*
 * Runs the FCM services through Robolectric service controllers and checks what each leaves behind
 * in Android. A message tagged "backend" posts a notification that opens MyGame, a message tagged
 * "game" is broadcast to the app with the RemoteMessage attached, and a new token is saved to
 * shared preferences. message() builds the MESSAGING_EVENT intent from key/value pairs and starts
 * the service with it.
 */
package com.gd.fcmpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.valvivik.sglm.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GDFirebaseServicesTest {
    /**
     * The Robolectric application, whose shadow holds the notifications, broadcasts and
     * preferences the assertions read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent message(String... keyValues) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        // Arguments are taken as alternating keys and values; an odd count throws at the last key.
        for (int i = 0; i < keyValues.length; i += 2) intent.putExtra(keyValues[i], keyValues[i + 1]);
        Robolectric.buildService(GDFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        return intent;
    }

    @Test
    public void backendMessagePostsNotificationThatOpensTheApp() {
        // The game's process is reported as cached, that is not in the foreground, which is the
        // state in which this test expects the notification.
        RunningAppProcessInfo game = new RunningAppProcessInfo(app.getPackageName(), 1, null);
        game.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(game));
        message("tag", "backend", "title", "Hi", "body", "Come back");

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Hi", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.ic_areal, n.getSmallIcon().getResId());
        // The saved intent is the one the notification's PendingIntent wraps, so tapping the
        // notification would open MyGame.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("com.valvivik.sglm.MyGame", open.getComponent().getClassName());
    }

    @Test
    public void dataMessageIsBroadcastToTheApp() {
        message("tag", "game", "gift", "42");

        // The broadcast is limited to the app's own package, and the parsed message travels as the
        // "remoteMessage" parcelable.
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.gd.fcm.action", sent.getAction());
        assertEquals(app.getPackageName(), sent.getPackage());
        RemoteMessage m = sent.getParcelableExtra("remoteMessage");
        assertEquals("42", m.getData().get("gift"));
    }

    @Test
    public void newTokenIsStored() {
        Intent intent = new Intent("com.google.firebase.INSTANCE_ID_EVENT").putExtra("token", "tok-1");
        Robolectric.buildService(GDFirebaseInstanceIDService.class, intent).create().startCommand(0, 1);

        // The token is stored in the "gd_fcm_token" preferences file under "fcm_token". A null
        // result would mean nothing was written.
        assertEquals("tok-1", app.getSharedPreferences("gd_fcm_token", Context.MODE_PRIVATE)
                .getString("fcm_token", null));
    }
}
