/*
 * Hands a file or image to other apps with an ACTION_SEND intent. The image entry points first
 * pass a callback to GameApp.requestPermission for external-storage write access, and raw image
 * bytes are first stored in the media store to obtain a content URI. Every path then reaches
 * share, which runs on the UI thread, turns the path into a URI with getUri, grants read and write
 * access on that URI to each activity that can receive the intent, and starts it.
 * hasSharePermission reports whether the storage permission check passes on this API level.
 */
package com.dorrolin.engine;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ShareCompat;

import com.dorrolin.areal.base.R;

import java.io.File;
import java.util.List;

public class ShareUtil
{
	public static void shareFile(final String type, final String path) {
			// Unlike the image variants, no permission request is made before sharing.
			share(type, path);
	}

	public static void shareImageData(final byte[] data) {
		final GameApp app = GameApp.getApp();
		app.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable()
		{
			@Override
			public void run() {
				final Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);
				// insertImage writes the bitmap into the shared media store and returns its
				// content URI string, or null when the insert fails; then nothing is shared.
				String tmp_path = MediaStore.Images.Media.insertImage(app.getContentResolver(), image, null, null);
				if (tmp_path != null)
					share("image/*", tmp_path);
			}
		});
	}

	public static void shareImageFile(final String path) {
		GameApp.getApp().requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
					@Override
					public void run() {
						share("image/*", path);
					}
				});
	}

	private static void share(final String type, final String path) {
		final GameApp app = GameApp.getApp();
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final Uri uri = getUri(path);
				Intent intent = ShareCompat.IntentBuilder.from(app).setStream(uri).setType(type).getIntent().setAction(Intent.ACTION_SEND);
				// Each package that can handle the intent gets an explicit grant, because the
				// grant flags added to the intent below only reach the activity that is finally
				// started.
				List<ResolveInfo> resInfoList = app.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
				for (ResolveInfo resolveInfo : resInfoList) {
					String packageName = resolveInfo.activityInfo.packageName;
					app.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				}
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				app.startActivity(intent);
			}
		});
	}

	private static Uri getUri(final String path) {
		if (path.startsWith(ContentResolver.SCHEME_CONTENT + ":")) {
			return Uri.parse(path);
		}
		// A path already starting with content: was returned above; for any other path, on API 23
		// or lower without the storage permission the URI comes from FileProvider using the
		// authority in R.string.provider_name, otherwise it is a plain file: URI of the path.
		return (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.M && !GameApp.getApp().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) ? android.support.v4.content.FileProvider.getUriForFile(GameApp.getApp(), GameApp.getApp().getString(R.string.provider_name),
				new File(path)) : Uri.fromFile(new File(path));
	}

	public static boolean hasSharePermission() {
		return android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.M || GameApp.getApp().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}
	
	public static boolean compatFixed() {
		return true;
	}
}
