/*
 * Reads and writes values in private SharedPreferences files, one file per name, and checks the
 * network. Every call goes through the activity that ActivityTracker.register stored.
 */
package com.solsatra.android.wrapper;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import javax.microedition.midlet.c;

/**
 * Named preference files of the game's activity.
 */
public final class PreferenceStore
{
	private static SharedPreferences prefs(String name)
	{
		return c.aqV.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static int getInt(String key, int defaultValue, String name)
	{
		return prefs(name).getInt(key, defaultValue);
	}

	public static String getString(String key, String defaultValue, String name)
	{
		return prefs(name).getString(key, defaultValue);
	}

	/** Stores an Integer, a Boolean or the text of any other value. */
	public static void set(String key, Object value, String name)
	{
		// commit writes synchronously, so the value is stored by the time set returns.
		SharedPreferences.Editor editor = prefs(name).edit();
		if (value instanceof Integer)
			editor.putInt(key, ((Integer) value).intValue());
		else if (value instanceof Boolean)
			editor.putBoolean(key, ((Boolean) value).booleanValue());
		else
			editor.putString(key, value == null ? null : value.toString());
		editor.commit();
	}

	/** True when the device has a connected network. */
	public static boolean isOnline()
	{
		ConnectivityManager cm = (ConnectivityManager) c.aqV.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and a missing active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
