/*
 * Runs the Android startup sequence of a Cocos2d-x game and bridges the Java side to the native
 * update and game code. On first creation it records analytics milestones, sets up helpers and
 * calls the SDK hook; SDK success then shows a splash image, plays a logo video, and starts
 * resource and APK update checks. The video path (onPVEnd) and the update path (onUpdateEnd) each
 * set a finish flag, and whichever arrives second copies the game library and calls startGame,
 * which loads the native libraries before the engine's init. A relaunch while already launched
 * finishes the new activity, and every lifecycle hook below skips its work through needFinish.
 * Static helpers resolve the APK path, the asset output directory and the expansion file, caching
 * each result for the process, and permission requests keep a pending task that runs once the
 * permission is granted.
 */
package com.dorrolin.engine;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dorrolin.areal.base.R;
import com.dorrolin.engine.photo.ImagePicker;
import com.dorrolin.engine.photo.PhotoHelper;
import com.dorrolin.engine.sms.SMSHelper;
import com.dorrolin.engine.voice.IFlyTekManager;
import com.dorrolin.engine.voice.ZenviRoManager;
import com.dorrolin.pfsupdate.UpdateGlobalFunction;
import com.dorrolin.pfsupdate.UpdateHelper;
import com.dorrolin.pfsupdate.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxVideoView;
import org.json.JSONObject;

public class GameApp extends Cocos2dxActivity {
	static final String TAG = "GameApp";
	/**
	 * When false, onSplashEnd skips logo playback and goes straight to onLogoEnd.
	 */
	public static boolean sHasLogoVideo = true;

	/**
	 * When false, onLogoEnd marks the update as finished without creating either update helper,
	 * and onEngineInitFinish sends no notice.
	 */
	private static boolean sUpdateEnabled = true;
	protected boolean delayInitSDk = true;
	private ImageView m_splashView = null;
	private Cocos2dxVideoView mVideoView = null;
	private ApkUpdateHelper mApkUpdateHelper = null;
	private UpdateHelper mUpdateHelper = null;
	private boolean s_hasCheckFirstPlayCurInstall = false;
	private boolean s_bHasInitPlayerAnalyzerSDK = false;
	/**
	 * This flag and m_videoFinish are set by the update path and the video path; startGame runs
	 * only from whichever of the two finishes second.
	 */
	private boolean m_updateFinish = false;
	private boolean m_videoFinish = false;
	/**
	 * Holds "logo", "pv" or empty; onResume reads it to end an interrupted video rather than
	 * replay it.
	 */
	private String m_currentVideo = "";

	/**
	 * Once true, getAssetsOutDir chooses internal storage even with external write permission;
	 * getAssetsOutDir also raises it for a small package that already has internal gamedata.
	 */
	protected static boolean s_forceInternalFlag = false;
	protected static boolean s_smallPackageFlag = false;

	protected static String s_pvHint = null;

	/**
	 * These three paths are computed on first request and cached for the life of the process.
	 */
	private static String m_AssetsDir = null;
	private static String m_ApkDir = null;
	private static String m_obbDir = null;

	/**
	 * Only the latest task is kept, so a newer requestPermission call replaces a task still
	 * waiting on the permission dialog.
	 */
	private Runnable m_permissionTask = null;
	/**
	 * Set when the support library has no ContextCompat.checkSelfPermission; requestPermission
	 * then uses the platform check and never shows a request dialog.
	 */
	private boolean m_compatPermissionCheck = false;

	/**
	 * The default reports success at once; an override must end in onSDKInitSuccess or
	 * onSDKInitFail, because the splash and all later startup steps begin only from
	 * onSDKInitSuccess.
	 */
	protected void initializeSDK() {
		// TODO : need to modify for different SDK
		// once initialize SDK successfully, onSDKInitSuccess() should be
		// called, if cannot, onSDKInitFail() is needed
		onSDKInitSuccess();
	};

	static {
		// Load shared libraries
		System.loadLibrary("gnustl_shared");
		// Loaded when the class initialises, before onCreate; the game library and its sound
		// libraries are loaded much later, in loadGameSo.
		System.loadLibrary("updateengine");
	}

	@TargetApi(19)
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");

		// A second instance sets needFinish and finishes itself, so each lifecycle method below
		// does nothing for it.
		if (!sHasLaunched) {
			sHasLaunched = true;
			needFinish = false;
		} else {
			needFinish = true;
			finish();
		}

		super.onCreate(savedInstanceState);

		if (!needFinish) {
			BitmapHelper.Init(this);

			// Hands the first-play and entered-scene flags to PlayerAnalyzer before any of the
			// events below are recorded.
			checkFirstPlayGameCurInstall();
			if (!s_bHasInitPlayerAnalyzerSDK) {
				s_bHasInitPlayerAnalyzerSDK = true;
				PlayerAnalyzer.setAnalyzerEnable(true);
				Log.i("Analyze", "about to initialize SDKs");
				PlayerAnalyzer.initSDK();
			}
			Log.i("Analyze", "about to log clickGameIcon");
			// Each milestone is recorded under five counting modes named in the event keys; the
			// same block repeats at every later stage.
			PlayerAnalyzer
					.RecordEventOneTimeAtFirstPlayOneInstall("android_one_insfplay_click_gameicon");
			PlayerAnalyzer
					.RecordEventMultiTimeOnePlay("android_multi_play_click_gameicon");
			PlayerAnalyzer
					.RecordEventOneTimeOneInstall("android_one_ins_click_gameicon");
			PlayerAnalyzer
					.RecordEventOneTimeOnePlay("android_one_play_click_gameicon");
			PlayerAnalyzer
					.RecordEventOneTimeOnePlayTilEnterScene("android_one_oneplay_tilscene_click_gameicon");

			if (Build.VERSION.SDK_INT >= 19) {
				getWindow()
						.getDecorView()
						.setOnSystemUiVisibilityChangeListener(
								new View.OnSystemUiVisibilityChangeListener() {
									@Override
									public void onSystemUiVisibilityChange(
											int visibility) {
										// Re-applies the immersive flags whenever the system bars
										// reappear, for example after a swipe; IMMERSIVE_STICKY
										// needs API 19, hence the version check.
										getWindow()
												.getDecorView()
												.setSystemUiVisibility(
														View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
																| View.SYSTEM_UI_FLAG_FULLSCREEN
																| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
									}
								});
			}

			// 屏幕不休眠
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			DeviceInfo.Init(this);
			LocalNotification.Init(this);
			SMSHelper.Init(this);
			ZenviRoManager.Init(this);
			IFlyTekManager.Init(this);
             
			PhotoHelper.init(this);
			ImagePicker.init(this);

			PlayerAnalyzer
					.RecordEventOneTimeAtFirstPlayOneInstall("android_one_insfplay_before_sdk_init");
			PlayerAnalyzer
					.RecordEventMultiTimeOnePlay("android_multi_play_before_sdk_init");
			PlayerAnalyzer
					.RecordEventOneTimeOneInstall("android_one_ins_before_sdk_init");
			PlayerAnalyzer
					.RecordEventOneTimeOnePlay("android_one_play_before_sdk_init");
			PlayerAnalyzer
					.RecordEventOneTimeOnePlayTilEnterScene("android_one_oneplay_tilscene_before_sdk_init");
			// Kept last so that the SDK callback, which starts the splash, runs after every helper
			// above is ready.
			initializeSDK();

			Log.i("Analyzer", GameApp.getDeviceInfo(GameApp.getApp()));

			// older support libraries lack ContextCompat.checkSelfPermission
			try {
				// Reflection probe: a missing method throws NoSuchMethodException, which switches
				// permission checks to the compatibility path.
				ContextCompat.class.getMethod("checkSelfPermission",
						new Class[] { Context.class, String.class });
			} catch (NoSuchMethodException e) {
				m_compatPermissionCheck = true;
			}
		}

	}

	@Override
	protected void onStart() {
		Log.d(TAG, "onStart");
		super.onStart();
		if (!needFinish) {
			NotificationManager nm = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Clears every notification from this app while the game is in the foreground; onStop
			// does the same.
			nm.cancelAll();
		}
	}

	@TargetApi(19)
	protected void onResume() {
		Log.d(TAG, "onResume");
		super.onResume();
		if (!needFinish) {
			HomeWatcher.RegisterReceiver(this);
			// A video that was paused in onPause is not resumed; its end handler runs instead, so
			// the startup sequence moves past it.
			if (mVideoView != null) {
				if (m_currentVideo.equals("logo")) {
					onLogoEnd();
				} else if (m_currentVideo.equals("pv")) {
					onPVEnd();
				}
			}

			PlayerAnalyzer.onResume(getApp());

			if (Build.VERSION.SDK_INT >= 19) {
				getWindow().getDecorView()
						.setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
										| View.SYSTEM_UI_FLAG_FULLSCREEN
										| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
		}
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause");
		super.onPause();
		if (!needFinish) {
			// Pausing here is what lets onResume skip the video instead of restarting it.
			if (mVideoView != null) {
				mVideoView.pause();
			}
			PlayerAnalyzer.onPause(getApp());
			HomeWatcher.UnRegisterReceiver(this);
		}
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop");
		super.onStop();
		if (!needFinish) {
			NotificationManager nm = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancelAll();
		}
	}

	@Override
	protected void onRestart() {
		Log.d(TAG, "onRestart");
		super.onRestart();
		if (!needFinish) {
			// FIXME : need to implement in your SDK
			// if your SDK provide login page, you need to do login again when
			// return to game if session is expired
		}
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
		if (!needFinish) {
			PlayerAnalyzer.releaseSDK();
		}
	}

	// --------------------------------------------------------------------------------------------------
	// To proxy framework in your SDK

	public void onSDKInitSuccess() {
		PlayerAnalyzer
				.RecordEventOneTimeAtFirstPlayOneInstall("android_one_insfplay_sdk_init_success");
		PlayerAnalyzer.RecordEventMultiTimeOnePlay("android_multi_play_sdk_init_success");
		PlayerAnalyzer.RecordEventOneTimeOneInstall("android_one_ins_sdk_init_success");
		PlayerAnalyzer.RecordEventOneTimeOnePlay("android_one_play_sdk_init_success");
		PlayerAnalyzer.RecordEventOneTimeOnePlayTilEnterScene("android_one_oneplay_tilscene_sdk_init_success");
		
		// If decoding throws IOException, an empty view is still added and onSplashEnd follows
		// after 1 ms instead of 1000 ms; a null bitmap without an exception keeps the full
		// one-second wait.
		boolean isSplashExist = true;
		m_splashView = new ImageView(this);
		m_splashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Bitmap bitmap = null;
		try {
			bitmap = BitmapHelper.decodeSampleBitmapFromAssets("splash.png",
					dm.widthPixels, dm.heightPixels);
			if (bitmap != null) {
				m_splashView.setImageBitmap(bitmap);
			}
		} catch (IOException e) {
			isSplashExist = false;
		}

		if (isSplashExist) {
			mFrameLayout.addView(m_splashView);
			// The Handler binds to the calling thread's Looper, which is the UI thread when this
			// runs from onCreate.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					GameApp.getApp().onSplashEnd();
				}
			}, 1000);
		} else {
			mFrameLayout.addView(m_splashView);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					GameApp.getApp().onSplashEnd();
				}
			}, 1);
		}
	}

	public void onSDKInitFail() {
		// The dialog cannot be dismissed; OK calls initializeSDK again, so startup waits here
		// until an initialisation succeeds.
		AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
		alert.setTitle("");
		alert.setMessage(R.string.sdk_init_failed);
		alert.setPositiveButton(R.string.game_oktext,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						GameApp.getApp().initializeSDK();
					}
				});
		alert.setCancelable(false);
		alert.create().show();
	}

	public void onSplashEnd() {
		mFrameLayout.removeView(m_splashView);
		m_splashView = null;

		// The video view replaces the splash in the same frame layout.
		mVideoView = new Cocos2dxVideoView(this);
		mFrameLayout.addView(mVideoView);
		mVideoView.setVideoFileName("assets/logo.mp4");
        mVideoView.setZOrderOnTop(true);

		DisplayMetrics disMetrics = new DisplayMetrics();
        int widthPixels;
        int heightPixels;
        try {
            getWindowManager().getDefaultDisplay().getMetrics(disMetrics);
            widthPixels = disMetrics.widthPixels;
            heightPixels = disMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
            widthPixels = 960;
            heightPixels = 600;
        }
        // Width is derived from height at 16:9: a 1080-pixel-high screen gives 1080*16/9 = 1920,
        // and the fallback height of 600 gives 9600/9 = 1066 after integer division; the rect
        // starts at the left edge.
        int width = heightPixels*16/9;

		mVideoView.setVideoRect(0, 0, width, heightPixels);
		if (!sHasLogoVideo) {
			onLogoEnd();
		} else {
			mVideoView
					.setOnCompletionListener(new Cocos2dxVideoView.OnVideoEventListener() {
						public void onVideoEvent(int event) {
							// 2: playback error
							if (event == Cocos2dxVideoView.EVENT_COMPLETED
									|| event == 2) {
								GameApp.this.onLogoEnd();
							}
						}
					});
			m_currentVideo = "logo";
			mVideoView.start();
		}
	}

	public void onLogoEnd() {
		getSharedPreferences("SP", MODE_PRIVATE);
		// startUpdate creates mUpdateHelper, so it must run before EnableViewClickListener is
		// called on it.
		if (GameApp.sUpdateEnabled) {
			startUpdate();
			mUpdateHelper.EnableViewClickListener();
		} else {
			m_updateFinish = true;
		}
		// runOnUiThread runs the task at once when already on the UI thread and posts it
		// otherwise.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameApp.this.onPVEnd();
			}
		});
	}

	public void onPVEnd() {
		// Drops the video view and marks the video path done; the game starts here only if the
		// update path finished first.
		mFrameLayout.removeView(mVideoView);
		mVideoView = null;

		m_videoFinish = true;
		m_currentVideo = "";

		mUpdateHelper.EnableViewClickListener();

		if (m_updateFinish) {
			UpdateGlobalFunction.copyGameSo();
			startGame();
		}
	}

	@Override
	public void onBackPressed() {
        // Before the engine finishes initialising, Back opens the exit dialog; afterwards the key
        // goes to the renderer on the GL thread for the game to handle.
        if (mGLSurfaceView != null && finishInit) {
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    GameApp.this.mGLSurfaceView.getCocos2dxRenderer()
							.handleKeyDown(KeyEvent.KEYCODE_BACK);
                }
            });
        } else {
            JniProxy.showExitScreen(null, null);
        }
	}

	public static void setScreenBrightness(final float value) {
		sContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (value > 1.0f) {

				}
				// Window brightness runs from 0 to 1 and a negative value restores the system
				// setting; any value is passed through unchanged.
				Window window = GameApp.getApp().getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.screenBrightness = value;
				window.setAttributes(lp);
			}
		});
	}

	/**
	 * Reads the properties file at files/analyze once per instance: a missing "played" key, or a
	 * null load result, means the first play of this install and writes "played" with the version
	 * string; an exception keeps the defaults of first play and no scene entered.
	 */
	private void checkFirstPlayGameCurInstall() {
		if (!s_hasCheckFirstPlayCurInstall) {
			boolean bFirstPlayCurIns = true;
			boolean bHasEnterGameSceneCurInstall = false;
			try {
				Properties prop = Utils
						.loadConfig(getFilesDir() + "/analyze");
				if (prop != null) {
					String has_playedString = (String) prop.get("played");
					if (has_playedString == null) {
						bFirstPlayCurIns = true;
					} else {
						bFirstPlayCurIns = false;
					}

					String hasEnterGameSceneString = (String) prop.get("enter_gamescene");
					if (hasEnterGameSceneString != null) {
						bHasEnterGameSceneCurInstall = true;
					} else {
						bHasEnterGameSceneCurInstall = false;
					}
				}


				if (bFirstPlayCurIns) {
					if (prop == null) {
						prop = new Properties();
					}
					prop.put("played", "true");
					prop.put("version", getVersionString());

					Utils.saveConfig(getFilesDir() + "/analyze", prop);
					Log.i("Analyze", "write first play file");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			PlayerAnalyzer.setFristPlayGameCurInstall(bFirstPlayCurIns);
			PlayerAnalyzer.setHasEnterGameSceneCurInstall(bHasEnterGameSceneCurInstall);

			s_hasCheckFirstPlayCurInstall = true;
		}
	}

	/**
	 * Adds enter_gamescene only when the file loads and lacks the key, so repeated calls write at
	 * most once; a null load writes nothing.
	 */
	public void setHasEnterGameSceneCurInstall() {
		Properties prop = Utils.loadConfig(getFilesDir() + "/analyze");
		if (prop != null) {
			String hasEnterGameSceneString = (String) prop.get("enter_gamescene");
			if (hasEnterGameSceneString == null) {
				prop.put("enter_gamescene", "true");

				Utils.saveConfig(getFilesDir() + "/analyze", prop);
				Log.i("Analyze", "write enter gamescene current install");
			}
		}
	}

	private String getVersionString() {
		String version = "";
		try{
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			String versionName = pi.versionName;
			int  versionCode = pi.versionCode;
			version = versionName + "." + versionCode;
		}catch (PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}

		return version;
	}

	/**
	 * Mirror of onPVEnd: starts the game only when the video path has already finished.
	 */
	public void onUpdateEnd() {
		m_updateFinish = true;
		if (m_videoFinish) {
			UpdateGlobalFunction.copyGameSo();
			startGame();
		}
	}

	public static void onEngineInitFinish() {
		if (GameApp.sUpdateEnabled) {
			UpdateHelper.NotifyEngineInitFinish();
		}
	}

	/**
	 * Each of the three libraries prefers a copy under files/minilib and falls back to the one
	 * bundled with the APK; the order is fmod, fmodstudio, then game.
	 */
	private void loadGameSo() {
		File f = new File(this.getFilesDir().getAbsolutePath()
				+ "/minilib/libgame.so");
		File fmodFile = new File(this.getFilesDir().getAbsolutePath()
				+ "/minilib/libfmod.so");
		File fmodStudioFile = new File(this.getFilesDir().getAbsolutePath()
				+ "/minilib/libfmodstudio.so");
		if (fmodFile.exists()) {
			System.load(this.getFilesDir().getAbsolutePath()
					+ "/minilib/libfmod.so");
		} else {
			System.loadLibrary("fmod");
		}

		if (fmodStudioFile.exists()) {
			System.load(this.getFilesDir().getAbsolutePath()
					+ "/minilib/libfmodstudio.so");
		} else {
			System.loadLibrary("fmodstudio");
		}

		if (f.exists()) {
			System.load(this.getFilesDir().getAbsolutePath()
					+ "/minilib/libgame.so");
		} else {
			System.loadLibrary("game");
		}
	}

	private void startGame() {
		PlayerAnalyzer
				.RecordEventOneTimeAtFirstPlayOneInstall("android_one_insfplay_startgameinit_java");
		PlayerAnalyzer.RecordEventMultiTimeOnePlay("android_multi_play_startgameinit_java");
		PlayerAnalyzer
				.RecordEventOneTimeOneInstall("android_one_ins_startgameinit_java");
		PlayerAnalyzer
				.RecordEventOneTimeOnePlay("android_one_play_startgameinit_java");
		PlayerAnalyzer
				.RecordEventOneTimeOnePlayTilEnterScene("android_one_oneplay_tilscene_startgameinit_java");
		loadGameSo();

		PlayerAnalyzer
				.RecordEventOneTimeAtFirstPlayOneInstall("android_one_insfplay_endloadgameso_java");
		PlayerAnalyzer.RecordEventMultiTimeOnePlay("android_multi_play_endloadgameso_java");
		PlayerAnalyzer
				.RecordEventOneTimeOneInstall("android_one_ins_endloadgameso_java");
		PlayerAnalyzer
				.RecordEventOneTimeOnePlay("android_one_play_endloadgameso_java");
		PlayerAnalyzer
				.RecordEventOneTimeOnePlayTilEnterScene("android_one_oneplay_tilscene_endloadgameso_java");
		// Runs only after loadGameSo, so all three native libraries are loaded before the engine's
		// init.
		super.init();
	}

	public void startUpdate() {
		// The resource update helper is created first, and the APK check follows; its state codes
		// are handled in onApkUpdateEnd.
		mUpdateHelper = new UpdateHelper(this, mFrameLayout, s_smallPackageFlag);
		mUpdateHelper.StartUpdate();

		PlayerAnalyzer
				.RecordEventOneTimeAtFirstPlayOneInstall("android_one_insfplay_apk_update_start");
		PlayerAnalyzer.RecordEventMultiTimeOnePlay("android_multi_play_apk_update_start");
		PlayerAnalyzer
				.RecordEventOneTimeOneInstall("android_one_ins_apk_update_start");
		PlayerAnalyzer
				.RecordEventOneTimeOnePlay("android_one_play_apk_update_start");
		PlayerAnalyzer
				.RecordEventOneTimeOnePlayTilEnterScene("android_one_oneplay_tilscene_apk_update_start");

		mApkUpdateHelper = new ApkUpdateHelper(this);
		mApkUpdateHelper.startApkUpdate();
	}

	public void onApkUpdateEnd(int state) {
		// Every state except -1 records the check as successful before the switch below acts on
		// it.
		if (state != -1) {
			PlayerAnalyzer
					.RecordEventOneTimeAtFirstPlayOneInstall("android_one_insfplay_apk_check_success");
			PlayerAnalyzer
					.RecordEventMultiTimeOnePlay("android_multi_play_apk_check_success");
			PlayerAnalyzer
					.RecordEventOneTimeOneInstall("android_one_ins_apk_check_success");
			PlayerAnalyzer
					.RecordEventOneTimeOnePlay("android_one_play_apk_check_success");
			PlayerAnalyzer
					.RecordEventOneTimeOnePlayTilEnterScene("android_one_oneplay_tilscene_apk_check_success");
		}

		// Only state 0 starts the resource update; 1 records a new-version event and nothing else,
		// -1 reports failure, and other values do nothing further.
		switch (state) {
		case 1:
			PlayerAnalyzer
					.RecordEventOneTimeOnePlay("android_one_play_apk_update_new_version");
			break;
		case 0:
			mUpdateHelper.PerformResourceUpdate();
			break;
		case -1:
			UpdateHelper.NotifyFail();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the installed APK's sourceDir, cached after the first call; a failed package lookup
	 * becomes a RuntimeException.
	 */
	public static String getApkDir() {
		if (m_ApkDir != null)
			return m_ApkDir;

        String packageName = sContext.getApplication().getPackageName();
        PackageManager pm = sContext.getPackageManager();
        ApplicationInfo appInfo;
        try {
            appInfo = pm.getApplicationInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException("Unable to locate assets, aborting...");
        }

        m_ApkDir = appInfo.sourceDir;
		return m_ApkDir;
	}

	public static String getAssetsOutDir() {
		if (m_AssetsDir != null)
			return m_AssetsDir;

		java.io.File tmp = new File(sContext.getFilesDir() + "/gamedata");

        // Example: a small package whose internal gamedata already exists is forced internal even
        // with write permission, and the flag then stays true for the process.
        s_forceInternalFlag =
            s_forceInternalFlag || (s_smallPackageFlag && tmp.exists());
		boolean sdcardFlag =
                PermissionChecker.checkSelfPermission(sContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED;
		// External storage is used only when write permission is granted, an external files
		// directory exists and internal storage is not forced; otherwise files/gamedata is used.
		boolean ret = sdcardFlag && sContext.getExternalFilesDir(null) != null
            && !s_forceInternalFlag;
		
		if (ret) {
			Log.d("getAssetsOutDir", sContext.getExternalFilesDir(null) + "/gamedata");
			m_AssetsDir = sContext.getExternalFilesDir(null) + "/gamedata";
			tmp = new File(m_AssetsDir);
			// mkdir creates only the last directory level and its result is not checked; the
			// cached path is returned either way.
			if(!tmp.exists())
				tmp.mkdir();
			return m_AssetsDir;
		} else {
			Log.d("getAssetsOutDir", sContext.getFilesDir() + "/gamedata");
			m_AssetsDir = sContext.getFilesDir() + "/gamedata";
			tmp = new File(m_AssetsDir);
			if(!tmp.exists())
				tmp.mkdir();
			return m_AssetsDir;
		}
	}

	public static String getExpansionFilePath() {
		if (m_obbDir != null)
			return m_obbDir;

		String packageName = sContext.getApplication().getPackageName();

		String filePathStr = Environment.getExternalStorageDirectory() + "/Android/obb/"
				+ packageName;
		File filePath = new File(filePathStr);
		// Looks in Android/obb/<package> for the first file, in listFiles order, whose name starts
		// with "main" and ends with "<package>.obb".
		if (filePath.exists()) {
			File[] files = filePath.listFiles();

			if (files != null) {
				for (File file : files) {
					String fileName = file.getName();
					if (fileName.startsWith("main")
							&& fileName.endsWith(packageName + ".obb")) {
						m_obbDir = file.getAbsolutePath();
						return m_obbDir;
					}
				}
			}
		}

		// An empty result is cached too, so a file that appears later is not found again during
		// this process.
		m_obbDir = "";
		return m_obbDir;
	}

	public static GameApp getApp() {
		// Valid only while the engine's shared context is this activity, since the cast would fail
		// for any other type.
		return (GameApp) sContext;
	}

	/**
	 * Returns a JSON object with a "mac" key; any exception yields "{}", and a null MAC makes
	 * org.json drop the key, also giving "{}".
	 */
	public static String getDeviceInfo(Context context) {
		try {
			org.json.JSONObject json = new org.json.JSONObject();
			String macAddress;
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			macAddress = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", macAddress);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return new org.json.JSONObject().toString();
	}

	/**
	 * Always returns false; the dialog decides the outcome, with leave notifying PlayerAnalyzer
	 * and exiting the process and continue just closing it.
	 */
	public static boolean showExitScreen(String spID, String title) {
		AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
		alert.setTitle("");
		alert.setMessage(R.string.game_exit);
		alert.setPositiveButton(R.string.game_exit_leave,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						PlayerAnalyzer.onKillProcess(GameApp.getApp());
						System.exit(0);
					}
				});
		alert.setNegativeButton(R.string.game_exit_continue,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		alert.create().show();
		return false;
	}

	public static void exitGame() {
		sContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Exit is posted to the UI thread, so callers on other threads return before the
				// process ends.
				System.exit(0);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both helpers receive every activity result, whatever the request code.
		PhotoHelper.onActivityResult(requestCode, resultCode, data);
		ImagePicker.onActivityResult(requestCode, resultCode, data);
	}

	public boolean checkPermission(String permName) {
		return PermissionChecker.checkSelfPermission(sContext, permName) == PackageManager.PERMISSION_GRANTED;
	}

	@TargetApi(Build.VERSION_CODES.M)
	private int compatCheckPermission(String permName) {
		// Below API 23 permissions are granted at install time, so the check reports granted.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return PackageManager.PERMISSION_GRANTED;
		} else {
			return checkSelfPermission(permName);
		}
	}
	
	/**
	 * Granted permissions run the task at once; otherwise the standard path asks with request code
	 * 0 and onRequestPermissionsResult runs the task on grant, while the compatibility path drops
	 * it without asking.
	 */
	public void requestPermission(String permName, Runnable task) {
		m_permissionTask = task;

		if (m_compatPermissionCheck) {
			if (compatCheckPermission(permName) == PackageManager.PERMISSION_GRANTED) {
				runOnUiThread(m_permissionTask);
			}
		} else if (ContextCompat.checkSelfPermission(sContext, permName) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, permName)) {
				ActivityCompat.requestPermissions(this, new String[] {permName}, 0);
			}  else {
				ActivityCompat.requestPermissions(this, new String[] {permName}, 0);
			}
		} else {
			runOnUiThread(m_permissionTask);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only request code 0 is handled; a denial or a cancelled request with empty arrays leaves
		// the task unrun.
		switch (requestCode) {
			case 0:
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					runOnUiThread(m_permissionTask);
				}
				break;
		}
	}

	public String getSubPlatformID() {
		// Reads the sub-platform id from the app's string resources, so each build variant can
		// supply its own.
		return getString(R.string.ld_subplat);
	}
    
}
