/*
 * Full-screen layout shown during an APK update, driven by ApkUpdateHelper through its handler.
 * OnNewPackage and OnRetry show dialogs whose only button calls ConfirmUpdate. OnDownloadStep
 * shows progress in bytes, and OnPackageGet reveals the install button that calls PerformSetupApk.
 * SetApkUpdateHelper must be called before any button is pressed, since the listeners use
 * apkUpdateHelper.
 */
package com.dorrolin.engine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorrolin.areal.base.R;

import java.text.DecimalFormat;

public class ApkUpdateView extends FrameLayout {
	View rootView = null;
	TextView stepView = null;
	TextView messageView = null;
	TextView mainTextView = null;
	Button setupButton = null;
	ApkUpdateHelper apkUpdateHelper = null;

	public ApkUpdateView(Context context) {
		super(context);
		LayoutInflater inflate = LayoutInflater.from(context);
		// Inflated with this FrameLayout as the root, so the found views are children of this
		// view.
		rootView = inflate.inflate(R.layout.apkupdateview, this);
		stepView = (TextView) rootView.findViewById(R.id.apk_update_step);
		messageView = (TextView) rootView.findViewById(R.id.apk_update_message);
		mainTextView = (TextView) rootView.findViewById(R.id.apk_main_text);
		setupButton = (Button) rootView.findViewById(R.id.apk_setup);
		setupButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				apkUpdateHelper.PerformSetupApk();
			}
		});
	}

	public void SetApkUpdateHelper(ApkUpdateHelper helper) {
		apkUpdateHelper = helper;
	}

	public void OnNewPackage() {
		messageView.setText("");
		stepView.setText("");

		// The install button stays hidden until OnPackageGet shows it.
		setupButton.setVisibility(INVISIBLE);

		AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
		alert.setTitle("");
		alert.setMessage(R.string.apk_new_version);
		alert.setPositiveButton(R.string.apk_confirm,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ApkUpdateView.this.apkUpdateHelper.ConfirmUpdate();
					}
				});
		// Not cancelable, so the dialog can only be closed by confirming.
		alert.setCancelable(false);
		alert.create().show();
	}

	/**
	 * Each size is shown in MB when above 1048576 bytes and in KB otherwise, with two decimals.
	 * The ".00" pattern drops a leading zero: 3145728 of 10485760 gives "3.00MB/10.00MB", while
	 * 512 bytes gives ".50KB".
	 */
	public void OnDownloadStep(int download, int total) {
		messageView.setText(R.string.apk_downloading);
		DecimalFormat df = new DecimalFormat(".00");
		String downloadStr;
		float download_f = download;
		if (download_f > 1024 * 1024) {
			downloadStr = df.format(download_f / (1024.0f * 1024.0f)) + "MB";
		} else {
			downloadStr = df.format(download_f / 1024.0f) + "KB";
		}
		String totalStr;
		float total_f = total;
		if (total_f > 1024 * 1024) {
			totalStr = df.format(total_f / (1024.0f * 1024.0f)) + "MB";
		} else {
			totalStr = df.format(total_f / 1024.0f) + "KB";
		}
		mainTextView.setText(downloadStr + "/" + totalStr);
	}

	public void OnPackageGet() {
		messageView.setVisibility(VISIBLE);
		messageView.setText(R.string.apk_finish);
		mainTextView.setVisibility(INVISIBLE);

		setupButton.setVisibility(VISIBLE);
	}

	public void OnRetry() {
		messageView.setText("");
		stepView.setText("");

		setupButton.setVisibility(INVISIBLE);

		AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
		alert.setTitle("");
		alert.setMessage(R.string.apk_retry);
		alert.setPositiveButton(R.string.apk_retry_confirm,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Shows the downloading text at once, before the helper restarts the
						// update on its thread.
						ApkUpdateView.this.messageView.setVisibility(VISIBLE);
						ApkUpdateView.this.messageView.setText(R.string.apk_downloading);
						ApkUpdateView.this.apkUpdateHelper.ConfirmUpdate();
					}
				});
		 alert.setCancelable(false);
		 alert.create().show();
	}
}
