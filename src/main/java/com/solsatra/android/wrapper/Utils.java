/*
 * Reads files packaged with the app through the class loader and reports the OS release, the
 * manufacturer and model, and the default locale's language code.
 */
package com.solsatra.android.wrapper;

import android.os.Build;

import java.io.InputStream;
import java.util.Locale;

/**
 * Device facts and the resources shipped with the app.
 */
public final class Utils
{
	/** A file shipped with the app, by name; null when there is none. */
	public static InputStream getResourceAsStream(String name)
	{
		// The leading slash makes the name absolute, so "a.bin" and "/a.bin" both look in the
		// resource root, not in this class's package.
		return Utils.class.getResourceAsStream(name.startsWith("/") ? name : "/" + name);
	}

	public static String getOsVersion()
	{
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceName()
	{
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getDeviceLanguage()
	{
		return Locale.getDefault().getLanguage();
	}
}
