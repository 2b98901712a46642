/*
 * Robolectric tests of the game's launch path. Android.launch starts MyGame, which checks for an
 * APK update against the test server, may open an SDK version-check screen, and then reaches the
 * native engine. Each test gets a fresh server. dialog returns the latest alert dialog only while
 * it is showing, and frame returns the first child of the content view. Tests drive the flow with
 * device.runUntil and main-looper idles. They read the outcome from dialogs, started activities,
 * the native call log and files under the game's directories.
 */
package com.dorrolin.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrolin.pfsupdate.UpdateHelper;
import com.dorrolin.pfsupdate.Utils;
import com.valvivik.sglm.Android;
import com.valvivik.sglm.MyGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Properties;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GameAppTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static ViewGroup frame(MyGame game) {
        return (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void launchGoesThroughUpdateToTheEngineOnce() throws Exception {
        Android device = Android.launch();
        MyGame game = device.game();
        // An update's game library arrives under the assets output directory in minilib.
        File delivered = new File(GameApp.getAssetsOutDir() + "/minilib/libgame.so");
        delivered.getParentFile().mkdirs();
        // an update delivers a game library (a small real one, so that the launch can load it)
        File library = new File(System.getProperty("java.home"), "lib/libsyslookup.so");
        Files.copy(library.toPath(), delivered.toPath());
        assertTrue(device.runUntil(Android::engineReady));
        shadowOf(Looper.getMainLooper()).idle();
        // After the engine starts, the library is gone from the delivered path, and a file of the
        // same length sits in the files directory's minilib.
        assertFalse(delivered.exists());
        assertEquals(library.length(), new File(game.getFilesDir(), "minilib/libgame.so").length());

        assertTrue(server.received.contains("GET /apkupdate.json"));
        // The first two native calls must be the small-package flag and the start of the resource
        // update, in that order.
        assertEquals("[nativeSetSmallPackage[false], nativeStartResourceUpdate[]]", Android.nativeCalls().subList(0, 2).toString());
        assertEquals("only the GL view is left", 1, frame(game).getChildCount());
        // The analyze properties file records that the game was played and which version ran.
        Properties analyze = Utils.loadConfig(game.getFilesDir() + "/analyze");
        assertEquals("true", analyze.get("played"));
        assertEquals("1.0.1", analyze.get("version"));

        assertTrue("a second launch closes at once", Robolectric.buildActivity(MyGame.class).setup().get().isFinishing());
        game.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the engine runs, back goes to the renderer as key code 4, the Android back key.
        assertTrue(ShadowLog.getLogsForTag("Cocos2dxRenderer").get(0).msg.equals("handleKeyDown 4"));
    }

    @Test
    public void backBeforeTheEngineAsksToLeave() throws Exception {
        MyGame game = Android.launch().game();
        // Before the engine is ready, back shows a leave prompt, and the negative button just
        // closes it.
        game.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog exit = dialog();
        assertEquals("Leave the game?", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
    }

    @Test
    public void initFailureRetriesTheSdkAndPathsAreGiven() throws Exception {
        Android device = Android.launch();
        MyGame game = device.game();
        assertEquals("GdCheckVersionActivity", device.next().getClass().getSimpleName());
        // A failed SDK init shows an error, and its positive button opens the version-check screen
        // again.
        game.onSDKInitFail();
        assertEquals("The game service could not start.", shadowOf(dialog()).getMessage().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("GdCheckVersionActivity", device.next().getClass().getSimpleName());

        // Assets are written to gamedata under the files directory; the APK path is the app's
        // sourceDir, and the expansion-file path is empty.
        assertEquals(game.getFilesDir() + "/gamedata", GameApp.getAssetsOutDir());
        assertEquals(game.getApplicationInfo().sourceDir, GameApp.getApkDir());
        assertEquals("", GameApp.getExpansionFilePath());
    }

    @Test
    public void newerApkShowsTheUpdatePageAndDownloads() throws Exception {
        // The newer update manifest makes the launch stop on the update page with its dialog.
        server.routes.put("/apkupdate.json", StandInServer.data("apkupdate-new.json"));
        Android device = Android.launch();
        assertTrue(device.runUntil(() -> dialog() != null));
        MyGame game = device.game();
        assertEquals("A new version of the game is ready.", shadowOf(dialog()).getMessage().toString());
        assertTrue(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof ApkUpdateView);

        // The permission is granted before the positive click, so the download can be queued.
        shadowOf(game).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DownloadManager downloads = (DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE);
        assertTrue(device.runUntil(() -> shadowOf(downloads).getRequestCount() == 1));
        assertEquals("http://127.0.0.1:18631/apk/areal.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void failedCheckOffersRetryAndSendsTheUpdateLog() throws Exception {
        // Without the update manifest the check fails, and the retry dialog appears.
        server.routes.remove("/apkupdate.json");
        Android device = Android.launch();
        assertTrue(device.runUntil(() -> dialog() != null));
        assertEquals("The update failed.", shadowOf(dialog()).getMessage().toString());
        MyGame game = device.game();

        // 512 KiB of 2 MiB prints as "Downloading 512.00KB/2.00MB".
        UpdateHelper.NotifyDownloadSize(512 * 1024, 2 * 1024 * 1024);
        File log = new File(GameApp.getAssetsOutDir() + "/update.log");
        try (FileWriter writer = new FileWriter(log)) {
            writer.write("download failed");
        }
        // A download error sends update.log as a UserDefinedMessage report and then deletes the
        // file.
        UpdateHelper.NotifyException("U_Download");
        assertTrue(device.runUntil(() -> server.received.toString().contains("style=UserDefinedMessage")));
        TextView message = (TextView) game.findViewById(com.dorrolin.areal.base.R.id.message);
        assertEquals("Downloading 512.00KB/2.00MB", message.getText().toString());
        assertFalse(log.exists());

        // With the manifest restored, retrying from the dialog reaches the engine.
        server.routes.put("/apkupdate.json", StandInServer.data("apkupdate.json"));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(device.runUntil(Android::engineReady));
    }

    @Test
    public void permissionRequestRunsTheTaskOnceGranted() throws Exception {
        MyGame game = Android.launch().game();
        final boolean[] ran = {false};
        game.requestPermission(Manifest.permission.CAMERA, () -> ran[0] = true);
        assertEquals(Manifest.permission.CAMERA, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        // A denied result must not run the task; only a granted result runs it, after the main
        // looper idles.
        game.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ran[0]);
        game.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);

        // Brightness is applied to the window on the main thread, so it can be read only after
        // idling.
        GameApp.setScreenBrightness(0.5f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.5f, game.getWindow().getAttributes().screenBrightness, 0f);
    }
}
