/*
 * Stores the activity in the static field that ActivityHolder, PreferenceStore and IapController
 * read; a later call replaces it.
 */
package com.solsatra.android.wrapper;

import android.app.Activity;

/**
 * Records the activity the game runs on.
 */
public final class ActivityTracker
{
	public static void register(Activity activity)
	{
		javax.microedition.midlet.c.aqV = activity;
	}
}
