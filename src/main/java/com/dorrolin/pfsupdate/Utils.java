package com.dorrolin.pfsupdate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class Utils
{
	/**
	 * Reads a Properties file; null when the file is missing or cannot be read.
	 */
	public static Properties loadConfig(String path)
	{
		// A missing file gives null rather than empty Properties, so callers can tell absent from
		// empty.
		if (!new File(path).exists())
			return null;
		Properties prop = new Properties();
		try (InputStream in = new FileInputStream(path))
		{
			prop.load(in);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
		return prop;
	}

	/**
	 * Writes the Properties file, replacing it.
	 */
	public static void saveConfig(String path, Properties prop)
	{
		// FileOutputStream empties the file before writing, and a failed write is only logged.
		try (OutputStream out = new FileOutputStream(path))
		{
			prop.store(out, null);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
