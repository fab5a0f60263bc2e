/*
 * Log messages go to logcat under one tag, and both log overloads write at debug level whatever
 * level is passed. The file helpers resolve every name against c.aqV.getFilesDir(), so callers
 * pass bare file names. readFile and writeFile turn every failure into null or false instead of
 * throwing.
 */
package com.solsatra.android.LATAM.GloftKZ32;

import android.util.Log;

import org.json.JSONArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.microedition.midlet.c;

/**
 * Tracking log and the tracking files, kept in the private files of the game's activity.
 */
public final class Logger
{
	private static final String TAG = "GLOT";

	public static void log(String message)
	{
		Log.d(TAG, message);
	}

	public static void log(String message, int level)
	{
		Log.d(TAG, message);
	}

	public static void warn(String message)
	{
		Log.w(TAG, message);
	}

	public static void error(String message)
	{
		Log.e(TAG, message);
	}

	public static void logError(String message)
	{
		Log.e(TAG, message);
	}

	public static void logException(Exception e)
	{
		Log.e(TAG, "exception", e);
	}

	private static File file(String name)
	{
		return new File(c.aqV.getFilesDir(), name);
	}

	public static boolean fileExists(String name)
	{
		return file(name).exists();
	}

	/** The whole file, or null when it is missing or unreadable. */
	public static byte[] readFile(String name)
	{
		File f = file(name);
		if (!f.exists())
			return null;
		try
		{
			// The buffer is sized from the file length, and the loop keeps reading until it is
			// full, since a single read can return fewer bytes.
			byte[] data = new byte[(int) f.length()];
			FileInputStream in = new FileInputStream(f);
			int read = 0;
			while (read < data.length)
				read += in.read(data, read, data.length - read);
			in.close();
			return data;
		} catch (Exception e)
		{
			return null;
		}
	}

	/** Replaces the file's contents; false when it cannot be written. */
	public static boolean writeFile(String name, byte[] data)
	{
		try
		{
			// FileOutputStream truncates an existing file, so the write replaces its contents
			// rather than appending.
			FileOutputStream out = new FileOutputStream(file(name));
			out.write(data);
			out.close();
			return true;
		} catch (Exception e)
		{
			return false;
		}
	}

	public static boolean saveFile(String name, String text)
	{
		// Uses the platform's default charset.
		return writeFile(name, text.getBytes());
	}

	public static void deleteFile(String name)
	{
		file(name).delete();
	}

	public static String bytesToString(byte[] data, int offset)
	{
		return new String(data, offset, data.length - offset);
	}

	/** A copy of the array without the element at index. */
	public static JSONArray removeAt(JSONArray array, int index)
	{
		JSONArray result = new JSONArray();
		for (int i = 0; i < array.length(); i++)
		{
			// Removing index 1 from [a,b,c] gives [a,c]; an index out of range gives a full copy.
			if (i != index)
				result.put(array.opt(i));
		}
		return result;
	}
}
