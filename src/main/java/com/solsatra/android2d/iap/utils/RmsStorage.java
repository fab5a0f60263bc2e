/*
 * Wraps PreferenceStore for the IAP flow: read and write always name the same "IAP_RMS" set, and
 * read passes null as the default for a missing name.
 */
package com.solsatra.android2d.iap.utils;

import com.solsatra.android.wrapper.PreferenceStore;

/**
 * Values the IAP flow keeps between runs, in the game's "IAP_RMS" preferences.
 */
public final class RmsStorage
{
	/** Null when nothing was saved under name. */
	public static String read(String name)
	{
		return PreferenceStore.getString(name, null, "IAP_RMS");
	}

	public static void write(String name, String value)
	{
		PreferenceStore.set(name, value, "IAP_RMS");
	}
}
