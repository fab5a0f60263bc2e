/*
 * Static helpers for the IAP code. Every resource lookup goes through the activity held in c.aqV,
 * so that field must be set before any of them is called.
 */
package com.solsatra.android2d.iap.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Helpers of the IAP flow: texts from the app's resources, the data files shipped with it, and
 * placeholder filling.
 */
public final class IapUtils
{
	public static Context getContext()
	{
		return javax.microedition.midlet.c.aqV;
	}

	public static String getString(int id)
	{
		return getContext().getString(id);
	}

	/** The text in the device's language, as the app's resources give it. */
	public static String getLocalizedString(int id)
	{
		return getContext().getResources().getString(id);
	}

	public static boolean isNotEmpty(String text)
	{
		return text != null && text.length() > 0;
	}

	/** A data file shipped with the app, or null when there is none. */
	public static byte[] readFile(String path)
	{
		try
		{
			InputStream in = IapUtils.class.getResourceAsStream(path);
			if (in == null)
				return null;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies up to 4096 bytes at a time until read reports end of stream; any read error
			// makes the whole call return null rather than partial data.
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
			return out.toByteArray();
		} catch (Exception e)
		{
			return null;
		}
	}

	/** Replaces {0}, {1}, ... with the values at those indexes. */
	public static String format(String text, String[] values)
	{
		// Each index is replaced in turn, at every place it appears, and a null value becomes
		// empty: "{0} of {1}" with ["3", null] gives "3 of ".
		for (int i = 0; i < values.length; i++)
			text = text.replace("{" + i + "}", values[i] == null ? "" : values[i]);
		return text;
	}
}
