/*
 * Checks a remote JSON manifest for a newer build of the installed package, then either opens a
 * web page or downloads an APK with DownloadManager and starts the system installer once the
 * file's signatures match the installed package's. startApkUpdate runs PerformCheckVersion on a
 * worker thread and reports -1, 0 or 1 to GameApp. When an update is needed it posts to a static
 * Handler that shows ApkUpdateView, whose confirm button calls ConfirmUpdate. ConfirmUpdate tries,
 * in order, an existing DownloadManager entry, a cached APK file and a fresh download. Fields such
 * as updateUrl, updateType and downloadRef are shared by worker threads, the download observer and
 * the completion receiver.
 */
package com.dorrolin.engine;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class ApkUpdateHelper {
	/**
	 * Message.what codes handled by sNotifyHandler; each one maps to an ApkUpdateView callback.
	 */
	static final public int APK_UPDATE_SHOW = 1;
	static final public int APK_DOWNLOAD_STEP = 2;
	static final public int APK_PACKAGE_GET = 3;
	static final public int APK_RETRY = 4;
	static final public int APK_RETRY_CONFIRM = 5;
	/**
	 * Created lazily by the first APK_UPDATE_SHOW message; the other handler cases expect it to
	 * exist already.
	 */
	private static ApkUpdateView sApkUpdateView = null;
	/**
	 * Set by the constructor so the static handler can give the view the helper; a newly built
	 * helper replaces it.
	 */
	private static ApkUpdateHelper sApkUpdateHelper = null;
	private static GameApp sGameApp = null;
	/**
	 * DownloadManager id of the tracked download, with 0 meaning none; the observer and the
	 * receiver ignore rows and broadcasts with any other id.
	 */
	private long downloadRef = 0;
	final private String apkName = "areal.apk";
	/**
	 * Both versions are set to -1 at the start of each check, so they stay -1 when no URL answers.
	 */
	private int localVersion = 0;
	private int serverVersion = 0;
	private boolean needUpdate = false;
	private String updateUrl = null;
	private String updateType = null;
	/**
	 * Set once a cached APK has passed the signature check and the installer was launched; after
	 * that ConfirmUpdate queues no download.
	 */
	private boolean haveSetupFromLocal = false;
	/**
	 * True when PerformResumeDownload adopted a running or finished download, so
	 * PerformDownloadApk only listens instead of queueing another one.
	 */
	private boolean haveExistDownload = false;
	private boolean haveRegistered = false;
	private boolean isCheckVersionSuccess = false;

	public ApkUpdateHelper(GameApp gameApp) {
		sGameApp = gameApp;
		sApkUpdateHelper = this;
	}

	/**
	 * Runs on a new thread because the steps query DownloadManager and read package archives. The
	 * order matters: resuming comes first so haveExistDownload is known. For example, if a running
	 * download is found, the cached file is skipped and PerformDownloadApk only attaches its
	 * listeners to that download.
	 */
	public void ConfirmUpdate() {
		PlayerAnalyzer.RecordEventOneTimeOnePlay("android_one_play_apk_update_confirm");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// updateType holds the manifest's "type" value; a value other than "download" or
				// "web" leads to no action.
				if (updateType.equals("download")) {
					sApkUpdateHelper.PerformResumeDownload();
					if (!haveSetupFromLocal && !haveExistDownload) {
						sApkUpdateHelper.PerformSetupFromLocal();
					}
					if (!haveSetupFromLocal) {
						sApkUpdateHelper.PerformDownloadApk();
					}
				} else if (updateType.equals("web")) {
					OpenUrlHelper.openUrl(updateUrl);
				}
			}
		}).start();
	}

	/**
	 * Calls back GameApp with -1 when no URL gave a usable answer, 1 when an update is needed
	 * (then the view is shown), and 0 when the app is current.
	 */
	public void startApkUpdate() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ApkUpdateHelper.this.PerformCheckVersion();
				if (!isCheckVersionSuccess) {
					sGameApp.onApkUpdateEnd(-1);
				} else if (needUpdate == true) { // need new update
					sGameApp.onApkUpdateEnd(1);
					NotifyShowApkUpdateView();
				} else { // no need new update
					// When no update is needed, a leftover APK at the download destination is
					// removed so it cannot be installed later.
					String downloadCheckPath = GameApp.getAssetsOutDir()
							+ "/apk/" + apkName;
					File downloadCheckFile = new File(downloadCheckPath);
					if (downloadCheckFile.exists()) {
						downloadCheckFile.delete();
					}
					sGameApp.onApkUpdateEnd(0);
				}
			}
		}).start();
	}

	/**
	 * Tries the three manifest meta-data URLs in order and stops at the first one whose body
	 * parses. Each step is appended to apkupdate.log. isCheckVersionSuccess is set only on that
	 * success path.
	 */
	public void PerformCheckVersion() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			File file = new File(GameApp.getAssetsOutDir()
					+ "/apkupdate.log");
			if (file.exists() == false) {
				file.createNewFile();
			}
			// Opened in append mode, so the log grows across runs.
			FileWriter writer = new FileWriter(file.getAbsoluteFile(), true);
			writer.write(df.format(new Date()) + ": PerformCheckVersion start"
					+ "\n");
			HttpURLConnection conn = null;
			ApplicationInfo appInfo = null;
			try {
				appInfo = sGameApp.getPackageManager().getApplicationInfo(
						sGameApp.getPackageName(),
						PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				writer.write(df.format(new Date())
						+ ": PerformCheckVersion getActivityInfo error" + "\n");
				writer.close();
				// Returns before isCheckVersionSuccess is set, so startApkUpdate reports -1.
				return;
			}
			String[] urls = new String[3];
			urls[0] = appInfo.metaData.getString("update_url");
			urls[1] = appInfo.metaData.getString("update_ip");
			urls[2] = appInfo.metaData.getString("update_cdn_url");
			serverVersion = -1;
			localVersion = -1;
			// Any exception inside one attempt is caught, logged and followed by the next URL; the
			// finally block disconnects in every case.
			for (int i = 0; i < urls.length; ++i) {
				writer.write(df.format(new Date())
						+ ": PerformCheckVersion try url: " + urls[i] + "\n");
				try {
					URL url = new URL(urls[i]);
					conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					// A 4xx or 5xx status skips to the next URL without reading the body.
					if (conn.getResponseCode() / 100 == 4
							|| conn.getResponseCode() / 100 == 5) {
						writer.write(df.format(new Date())
								+ ": PerformCheckVersion connection error with url: "
								+ urls[i] + "\n");
						continue;
					}
					InputStream is = conn.getInputStream();
					// The body is decoded as GBK and built one character at a time.
					InputStreamReader isr = new InputStreamReader(is, "gbk");
					int ch = 0;
					String msg = "";
					while ((ch = isr.read()) != -1) {
						msg += (char) ch + "";
					}
					localVersion = sGameApp.getPackageManager().getPackageInfo(
							sGameApp.getPackageName(), 0).versionCode;
					String bid = sGameApp.getPackageName();
					String cid = JniProxy.getChannelID();
					// Expected shape: a top-level key equal to the package name, holding
					// "cid_<channel>" or else "cid_default", each with version, url, type and an
					// optional range. If the package key is absent the check still counts as a
					// success and needUpdate keeps its earlier value.
					JSONObject jsonObject = new JSONObject(msg);
					JSONObject bidObject = null;
					JSONObject cidObject = null;
					if (jsonObject.has(bid)) {
						bidObject = jsonObject.getJSONObject(bid);
						if (bidObject.has("cid_" + cid)) {
							cidObject = bidObject.getJSONObject("cid_" + cid);
						} else if (bidObject.has("cid_default")) {
							cidObject = bidObject.getJSONObject("cid_default");
						} else {
							writer.write(df.format(new Date())
									+ ": PerformCheckVersion data error with url: "
									+ urls[i] + "\n");
							continue;
						}
						serverVersion = cidObject.getInt("version");
						updateUrl = cidObject.getString("url");
						updateType = cidObject.getString("type");
						// Each range entry is "low-high", inclusive. For example, local 12 with
						// ["10-15"] sets needUpdate to true. When ranges are present,
						// serverVersion does not affect the decision; without them, local 12
						// against server 13 means an update is needed.
						if (cidObject.has("range")) {
							needUpdate = false;
							JSONArray array = cidObject.getJSONArray("range");
							for (int j = 0; j < array.length(); ++j) {
								String[] versionRange = array.getString(j)
										.split("-");
								if (localVersion >= Integer
										.parseInt(versionRange[0])
										&& localVersion <= Integer
												.parseInt(versionRange[1])) {
									needUpdate = true;
									break;
								}
							}
						} else {
							needUpdate = (localVersion < serverVersion);
						}
					}
					// Breaking here means later URLs are not contacted once one of them succeeds.
					isCheckVersionSuccess = true;
					writer.write(df.format(new Date())
							+ ": PerformCheckVersion success with url: "
							+ urls[i] + "\n");
					break;
				} catch (Exception e) {
					e.printStackTrace();
					writer.write(df.format(new Date())
							+ ": PerformCheckVersion Exception: " + e.toString()
							+ "\n");
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
			writer.write(df.format(new Date()) + ": PerformCheckVersion end"
					+ "\n");
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A cached file that fails the signature check is deleted, so a later download writes a fresh
	 * copy. A matching file switches the view to its finished state and launches the installer.
	 * When no file exists, nothing changes.
	 */
	public void PerformSetupFromLocal() {
		String apkCachePath = GameApp.getAssetsOutDir() + "/apk/" + apkName;
		File apkCacheFile = new File(apkCachePath);
		if (apkCacheFile.exists()) {
			if (!isApkFromSameSigner(apkCacheFile)) {
				apkCacheFile.delete();
				return;
			}
			haveSetupFromLocal = true;
			NotifyPackageGet();
			PerformSetupApk();
		}
	}

	/**
	 * Returns false if the archive cannot be parsed, has no signatures, names another package, or
	 * if any exception occurs. Otherwise the signature arrays are compared element by element and
	 * in order.
	 */
	private boolean isApkFromSameSigner(File apkFile) {
		try {
			PackageManager pm = sGameApp.getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(
					apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || archiveInfo.signatures == null
					|| archiveInfo.signatures.length == 0
					|| !sGameApp.getPackageName().equals(archiveInfo.packageName)) {
				return false;
			}
			PackageInfo installedInfo = pm.getPackageInfo(
					sGameApp.getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Scans every DownloadManager row the query returns for one whose URI equals updateUrl. A
	 * running row is adopted. A successful row is installed from the cache or, if that is
	 * rejected, removed. Rows in any other status are removed. If several rows match, the last one
	 * decides the flags.
	 */
	public void PerformResumeDownload() {
		try {
			// Cleared first so a stale id from an earlier attempt cannot match the listeners.
			downloadRef = 0;
			DownloadManager downloadManager = (DownloadManager) sGameApp
					.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Query query = new DownloadManager.Query();
			DownloadManager manager = (DownloadManager) sGameApp
					.getSystemService(Context.DOWNLOAD_SERVICE);
			Cursor downloadCursor = manager.query(query);
			while (downloadCursor.moveToNext()) {
				int uriIndex = downloadCursor
						.getColumnIndex(DownloadManager.COLUMN_URI);
				String uri = downloadCursor.getString(uriIndex);
				if (uri.equals(updateUrl.toString())) {
					int statusIndex = downloadCursor
							.getColumnIndex(DownloadManager.COLUMN_STATUS);
					int status = downloadCursor.getInt(statusIndex);
					int idIndex = downloadCursor
							.getColumnIndex(DownloadManager.COLUMN_ID);
					long id = downloadCursor.getLong(idIndex);
					if (status == DownloadManager.STATUS_RUNNING) {
						downloadRef = id;
						haveExistDownload = true;
					} else if (status == DownloadManager.STATUS_SUCCESSFUL) {
						downloadRef = id;
						haveExistDownload = true;
						PerformSetupFromLocal();
						if (!haveSetupFromLocal) {
							downloadRef = 0;
							downloadManager.remove(id);
							haveExistDownload = false;
						}
					} else {
						downloadRef = 0;
						downloadManager.remove(id);
						haveExistDownload = false;
					}
				}
			}
			downloadCursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks existence and signature again on every call, because the view's install button calls
	 * this directly.
	 */
	public void PerformSetupApk() {
		String apkCachePath = GameApp.getAssetsOutDir() + "/apk/" + apkName;
		File apkCacheFile = new File(apkCachePath);
		if (apkCacheFile.exists() && isApkFromSameSigner(apkCacheFile)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apkCacheFile),
					"application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			sGameApp.startActivity(intent);
		}
	}

	/**
	 * Queues a download only when no existing one was found, then watches progress and completion.
	 * Observer and receiver are registered once per helper (haveRegistered); later calls build new
	 * listeners that are never registered. The listeners read the downloadRef field, so a retry's
	 * new id is picked up.
	 */
	public void PerformDownloadApk() {
		try {
			final DownloadManager downloadManager = (DownloadManager) sGameApp
					.getSystemService(Context.DOWNLOAD_SERVICE);
			Uri url = Uri.parse(updateUrl);
			// When PerformResumeDownload adopted an existing download, its id is reused instead of
			// queueing a duplicate.
			if (!haveExistDownload) {
				DownloadManager.Request request = new DownloadManager.Request(
						url);
				request.setMimeType("application/vnd.android.package-archive");
				// The parent directory is created so the destination file can be written.
				File path = new File(GameApp.getAssetsOutDir() + "/apk");
				if (!path.exists()) {
					path.mkdirs();
				}
				File apkFile = new File(GameApp.getAssetsOutDir() + "/apk/"
						+ apkName);
				Uri destination = Uri.fromFile(apkFile);
				request.setDestinationUri(destination);
				downloadRef = downloadManager.enqueue(request);
			}

			// Registered on the whole downloads tree, so it fires for any download change. It
			// queries only the downloadRef row and posts byte progress while that row is running.
			ContentObserver observer = new ContentObserver(null) {
				@Override
				public void onChange(boolean selfChange) {
					DownloadManager.Query query = new DownloadManager.Query();
					query.setFilterById(downloadRef);
					DownloadManager manager = (DownloadManager) sGameApp
							.getSystemService(Context.DOWNLOAD_SERVICE);
					Cursor downloadCursor = manager.query(query);
					while (downloadCursor.moveToNext()) {
						int idIndex = downloadCursor
								.getColumnIndex(DownloadManager.COLUMN_ID);
						int totalIndex = downloadCursor
								.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
						int downloadIndex = downloadCursor
								.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
						int statusIndex = downloadCursor
								.getColumnIndex(DownloadManager.COLUMN_STATUS);
						long id = downloadCursor.getLong(idIndex);
						int total = downloadCursor.getInt(totalIndex);
						int download = downloadCursor.getInt(downloadIndex);
						int status = downloadCursor.getInt(statusIndex);
						if (id == downloadRef) {
							if (status == DownloadManager.STATUS_RUNNING) {
								NotifyApkDownloadStep(download, total);
								Log.d("ApkUpdate", "dowbload apk " + download
										+ "/" + total);
							} else if (status == DownloadManager.STATUS_FAILED) {
								Log.e("ApkUpdate", "download apk fail");
							}
						}
					}
					downloadCursor.close();
				}
			};

			// Acts only on the completion broadcast for downloadRef. On success it installs only
			// after the signature check. A mismatch removes both the entry and the file, so the
			// retry starts from nothing. Any other final status clears the ref and asks the user
			// to retry, and confirming the retry runs ConfirmUpdate again.
			BroadcastReceiver receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					long ref = intent.getLongExtra(
							DownloadManager.EXTRA_DOWNLOAD_ID, -1);
					if (ref == downloadRef) {
						DownloadManager manager = (DownloadManager) context
								.getSystemService(Context.DOWNLOAD_SERVICE);
						DownloadManager.Query query = new DownloadManager.Query();
						query.setFilterById(downloadRef);
						Cursor downloadCursor = manager.query(query);
						if (downloadCursor.moveToFirst()) {
							int statusIndex = downloadCursor
									.getColumnIndex(DownloadManager.COLUMN_STATUS);
							int status = downloadCursor.getInt(statusIndex);
							File downloadedFile = new File(GameApp.getAssetsOutDir()
									+ "/apk/" + apkName);
							if (status == DownloadManager.STATUS_SUCCESSFUL
									&& isApkFromSameSigner(downloadedFile)) {
								NotifyPackageGet();
								PerformSetupApk();
								Log.d("ApkUpdate", "download apk complete");
							} else if (status == DownloadManager.STATUS_SUCCESSFUL) {
								Log.e("ApkUpdate", "downloaded apk signature mismatch");
								manager.remove(downloadRef);
								downloadedFile.delete();
								downloadRef = 0;
								NotifyRetry();
							} else {
								downloadRef = 0;
								NotifyRetry();
							}
						}
						downloadCursor.close();
					}
				}

			};

			// The observer and receiver are registered only on the first call for this helper.
			if (!haveRegistered) {
				Uri uri = Uri.parse("content://downloads/my_downloads");
				sGameApp.getContentResolver().registerContentObserver(uri,
						true, observer);
				sGameApp.registerReceiver(receiver, new IntentFilter(
						DownloadManager.ACTION_DOWNLOAD_COMPLETE));
				haveRegistered = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every view change runs here, on the looper the Handler was bound to when the class loaded,
	 * so worker threads and download callbacks never touch views directly.
	 */
	private static Handler sNotifyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ApkUpdateHelper.APK_UPDATE_SHOW:
				if (sApkUpdateView == null) {
					sApkUpdateView = new ApkUpdateView(sGameApp);
					sApkUpdateView.SetApkUpdateHelper(sApkUpdateHelper);
				}
				sApkUpdateView.OnNewPackage();
				// Replaces the app's content with the update view.
				sGameApp.setContentView(sApkUpdateView);
				break;
			case ApkUpdateHelper.APK_DOWNLOAD_STEP:
				int download = msg.getData().getInt("download");
				int total = msg.getData().getInt("total");
				sApkUpdateView.OnDownloadStep(download, total);
				break;
			case ApkUpdateHelper.APK_PACKAGE_GET:
				sApkUpdateView.OnPackageGet();
				break;
			case ApkUpdateHelper.APK_RETRY:
				sApkUpdateView.OnRetry();
				break;
			case ApkUpdateHelper.APK_RETRY_CONFIRM:
				sApkUpdateView.OnNewPackage();
				break;
			default:
				break;
			}
		}
	};

	private static void NotifyShowApkUpdateView() {
		Message smsg = new Message();
		smsg.what = ApkUpdateHelper.APK_UPDATE_SHOW;
		sNotifyHandler.sendMessage(smsg);
	}

	/**
	 * The bundle keys must match the ones read in the APK_DOWNLOAD_STEP case.
	 */
	private static void NotifyApkDownloadStep(int download, int total) {
		Message smsg = new Message();
		smsg.what = ApkUpdateHelper.APK_DOWNLOAD_STEP;
		Bundle data = new Bundle();
		data.putInt("download", download);
		data.putInt("total", total);
		smsg.setData(data);
		sNotifyHandler.sendMessage(smsg);
	}

	private static void NotifyPackageGet() {
		Message smsg = new Message();
		smsg.what = ApkUpdateHelper.APK_PACKAGE_GET;
		sNotifyHandler.sendMessage(smsg);
	}

	private static void NotifyRetry() {
		Message smsg = new Message();
		smsg.what = ApkUpdateHelper.APK_RETRY;
		sNotifyHandler.sendMessage(smsg);
	}
}
