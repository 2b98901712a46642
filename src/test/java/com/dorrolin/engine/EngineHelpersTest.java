/*
 * Robolectric tests of the Java helpers the native game calls: local notifications, sharing, URL
 * opening, photo picking and cropping, and battery and network reporting. setUp starts the test
 * server, launches the game through Android.launch and grants external-storage write permission.
 * Each test calls a helper statically and plays out any activity it starts with answer. It then
 * checks either the started intent or the last entry of Android.nativeCalls, which holds native
 * calls as name[args] strings. idle runs the main looper so that posted work finishes before the
 * asserts.
 */
package com.dorrolin.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;

import com.dorrolin.engine.photo.ImagePicker;
import com.dorrolin.engine.photo.PhotoHelper;
import com.valvivik.sglm.Android;
import com.valvivik.sglm.MyGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/** What the native game asks of the Java side besides the platform: notifications, sharing, photos, device facts. */
@RunWith(RobolectricTestRunner.class)
public class EngineHelpersTest {
    private StandInServer server;
    private Android device;
    private MyGame game;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        device = Android.launch();
        game = device.game();
        shadowOf(game).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle() {
        // Runs everything queued on the main looper, including results and broadcasts the helpers
        // post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes a blank size-by-size ARGB PNG into the game's files directory and returns its path.
     */
    private String picture(String name, int size) throws Exception {
        File file = new File(game.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Answers the activity the game started for a result. */
    private Intent answer(int resultCode, Intent data) {
        // Takes the next activity started for a result, delivers resultCode and data to the game,
        // and idles, so the caller can check the started intent.
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        shadowOf(game).receiveResult(started.intent, resultCode, data);
        idle();
        return started.intent;
    }

    private static String lastNativeCall() {
        // Throws IndexOutOfBoundsException when no native call has been recorded.
        return Android.nativeCalls().get(Android.nativeCalls().size() - 1);
    }

    @Test
    public void notificationsAreScheduledAndShownOnTime() throws Exception {
        AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
        // Launching the game already scheduled an alarm that repeats daily.
        ShadowAlarmManager.ScheduledAlarm daily = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());

        LocalNotification.addLocalNotificationWeekly("raid", System.currentTimeMillis() / 1000, "The raid opens");
        // The weekly alarm is due now and the one-time alarm an hour in the past; after every
        // alarm fires, only the weekly one produces a notification.
        LocalNotification.addLocalNotificationOnce("late", System.currentTimeMillis() / 1000 - 3600, "Too late");
        idle();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            alarm.operation.send();
        }
        idle();
        NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("The raid opens", shown.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens MyGame.
        assertEquals("com.valvivik.sglm.MyGame", shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void shareAndOpenUrlStartTheirActivities() throws Exception {
        String shot = picture("shot.png", 8);
        ShareUtil.shareImageFile(shot);
        idle();
        Intent share = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(Uri.fromFile(new File(shot)), share.getParcelableExtra(Intent.EXTRA_STREAM));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ShareUtil.shareImageData(png.toByteArray());
        idle();
        // Raw image bytes are shared through a content URI instead.
        assertEquals("content", ((Uri) shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        shadowOf(game).clearNextStartedActivities();
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY); // it refuses the image
        ShareUtil.shareImageData(png.toByteArray());
        idle();
        // Once the media store cannot take the image, no share activity is started.
        assertNull(shadowOf(game).getNextStartedActivity());

        // A URL opens as ACTION_VIEW with the same string as data.
        OpenUrlHelper.openUrl("https://example.com/news");
        idle();
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());
    }

    @Test
    public void avatarIsPickedCroppedAndHandedToTheGame() throws Exception {
        String avatar = new File(game.getFilesDir(), "avatar.png").getPath();
        PhotoHelper.openPhoto(avatar);
        // The pick is answered with a 300-pixel image, which is copied to the avatar path at full
        // width.
        assertEquals(Intent.ACTION_PICK, answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picture("album.png", 300)))))
                .getAction());
        assertEquals(300, BitmapFactory.decodeFile(avatar).getWidth());
        Intent crop = answer(Activity.RESULT_OK, new Intent());
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop asks for an output width of 256, and its success reaches native code as JSON,
        // with slashes in the path escaped as \/.
        assertEquals(256, crop.getIntExtra("outputX", 0));
        assertEquals("PhotoHelper.nativeOnPhotoResult[{\"type\":\"clip\",\"result\":\"success\",\"path\":\"" + avatar.replace("/", "\\/") + "\"}]", lastNativeCall());

        PhotoHelper.openCamera(avatar);
        // Any result other than RESULT_OK ends the flow with a clip error.
        answer(Activity.RESULT_FIRST_USER, null);
        assertEquals("PhotoHelper.nativeOnPhotoResult[{\"type\":\"clip\",\"result\":\"error\"}]", lastNativeCall());
    }

    /** A device's media scanner: for an app that targets SDK 23, a camera's file output goes through it (it keeps the file URI). */
    public static class MediaScanner extends ContentProvider {
        /**
         * call returns an empty Bundle, and insert returns null, so inserting through this
         * provider gives no URI.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void imagesArePickedScaledOrCropped() throws Exception {
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        String input = new File(game.getFilesDir(), "pick.png").getPath();
        // Without cropping, a 64-pixel pick is scaled to the requested 32 and reported with type
        // normal.
        ImagePicker.pickImageFromPhotoLibrary(input, false, 32, 32, "banner");
        answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picture("big.png", 64)))));
        assertTrue(lastNativeCall(), lastNativeCall().contains("\"type\":\"normal\",\"result\":\"success\""));
        // Pulls the path out of the JSON and undoes the \/ escaping.
        String scaled = lastNativeCall().replaceAll(".*\"path\":\"([^\"]*)\".*", "$1").replace("\\/", "/");
        assertEquals(32, BitmapFactory.decodeFile(scaled).getWidth());

        ImagePicker.pickImageFromCamera(input, true, 64, 48, "photo");
        answer(Activity.RESULT_OK, null);
        // With cropping on, the first answer goes to the camera and the second to the crop, whose
        // data is the input file's URI.
        Intent crop = answer(Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(new File(input)), crop.getData());
        // The cropped file name gets the size added before the extension: pick.png becomes
        // pick_w_64_h_48.png.
        assertTrue(lastNativeCall(), lastNativeCall().contains("\"type\":\"clip\",\"result\":\"success\",\"path\":\"" + input.replace(".png", "_w_64_h_48.png").replace("/", "\\/")));

        ImagePicker.pickImageFromCamera(input, true, 64, 48, "photo");
        answer(Activity.RESULT_FIRST_USER, null);
        // A canceled camera reports an error that still carries the caller's tag.
        assertTrue(lastNativeCall(), lastNativeCall().contains("\"result\":\"error\"") && lastNativeCall().contains("\"tag\":\"photo\""));
    }

    @Test
    public void deviceFactsAndStateReachTheGame() throws Exception {
        assertTrue(device.runUntil(Android::engineReady));
        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is removed and mobile LTE is connected, so the reachability report reflects the
        // mobile connection.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        DeviceInfo.register(game);
        // A level of 40 on a scale of 80 gives 0.5, and USB power counts as charging, hence
        // nativeOnSetBatteryInfo[0.5, true].
        game.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_SCALE, 80).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(Android.nativeCalls().contains("nativeOnSetBatteryInfo[0.5, true]"));
        assertEquals("nativeOnSetReachabilityInfo[4]", lastNativeCall());
        DeviceInfo.unRegister(game);

        // A home-key close-system-dialogs broadcast must produce an onKillProcess log under the
        // tag checked below.
        game.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertTrue(ShadowLog.getLogsForTag("UMeng").toString().contains("onKillProcess"));
    }
}
