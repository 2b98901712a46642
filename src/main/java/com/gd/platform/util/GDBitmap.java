package com.gd.platform.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Pictures the SDK saves for the player.
 */
public class GDBitmap {
    /**
     * Saves a picture of a trial account's name, so that the player can find it again, as
     * "gameName_account.png" in the app's pictures folder.
     */
    public static void saveTrialAccountBitmap(Context context, String account, String gameName) {
        Bitmap bitmap = Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(40);
        // Baselines 80 and 150 keep both 40-pixel lines inside the 200-pixel height.
        canvas.drawText(gameName, 20, 80, paint);
        canvas.drawText(account, 20, 150, paint);
        // The same game name and account overwrite the earlier picture.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), gameName + "_" + account + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
