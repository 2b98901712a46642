package com.dorrolin.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images from the assets, sampled down to about the size they are shown at.
 */
public class BitmapHelper {
	private static GameApp sApp = null;

	public static void Init(GameApp app) {
		sApp = app;
	}

	/**
	 * Throws IOException when the asset is missing. The sample size is the largest power of two
	 * that keeps the image at least reqWidth x reqHeight.
	 */
	public static Bitmap decodeSampleBitmapFromAssets(String assetPath, int reqWidth, int reqHeight) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass only fills outWidth and outHeight and returns no bitmap.
		options.inJustDecodeBounds = true;
		decode(assetPath, options);
		options.inSampleSize = 1;
		// Doubles while the next step still meets both sizes. A 2000x1000 image asked at 300x200
		// stops at 4 (500x250), because 8 would give 250x125.
		while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
				&& options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return decode(assetPath, options);
	}

	private static Bitmap decode(String assetPath, BitmapFactory.Options options) throws IOException {
		// Init must have run first, or sApp is null here.
		InputStream in = sApp.getAssets().open(assetPath);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
