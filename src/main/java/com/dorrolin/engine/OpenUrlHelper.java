/*
 * Opens a URL in whichever app handles ACTION_VIEW for it, making the startActivity call on the
 * game activity's UI thread.
 */
package com.dorrolin.engine;

import android.content.Intent;
import android.net.Uri;

public class OpenUrlHelper {
	public static void openUrl(final String openUrl) {
		GameApp.getApp().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Uri l_uri = Uri.parse(openUrl);
				Intent l_it = new Intent(Intent.ACTION_VIEW);
				l_it.setData(l_uri);
				GameApp.getApp().startActivity(l_it);
			}
		});
	}
}
