package com.dorrolin.pfsupdate;

import android.util.Log;

import com.dorrolin.engine.GameApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * What the resource update shares with the game: where it writes, and the game libraries it
 * delivers. An update puts new libraries in &lt;assets out dir&gt;/minilib; copyGameSo moves them
 * to files/minilib, where GameApp loads them from.
 */
public class UpdateGlobalFunction
{
	private static final String[] GAME_SO = { "libgame.so", "libfmod.so", "libfmodstudio.so" };
	private static GameApp sApp = null;

	public static void init(GameApp app)
	{
		sApp = app;
	}

	public static String getAssetsOutDir()
	{
		return GameApp.getAssetsOutDir();
	}

	public static void copyGameSo()
	{
		// init must have run first, or sApp is null here.
		File target = new File(sApp.getFilesDir(), "minilib");
		for (String name : GAME_SO)
		{
			File delivered = new File(getAssetsOutDir() + "/minilib/" + name);
			// A library absent from the delivery is skipped, so the copy already in files/minilib
			// stays.
			if (!delivered.exists())
			{
				continue;
			}
			target.mkdirs();
			try
			{
				copy(delivered, new File(target, name));
				// The delivered file is deleted only after the copy completes, so a failed copy
				// leaves it in place for the next call.
				delivered.delete();
			}
			catch (IOException e)
			{
				Log.e("UpdateGlobalFunction", "copy " + name, e);
			}
		}
	}

	private static void copy(File from, File to) throws IOException
	{
		InputStream in = new FileInputStream(from);
		OutputStream out = new FileOutputStream(to);
		try
		{
			byte[] buffer = new byte[8192];
			int n;
			// Copies until read reports end of stream with -1.
			while ((n = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, n);
			}
		}
		finally
		{
			in.close();
			out.close();
		}
	}
}
