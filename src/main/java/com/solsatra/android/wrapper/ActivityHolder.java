/*
 * Reads the same field that ActivityTracker.register writes, so it returns the last activity
 * registered.
 */
package com.solsatra.android.wrapper;

import android.app.Activity;

/**
 * The activity the game runs on, as the launcher stored it.
 */
public final class ActivityHolder
{
	public static Activity getActivity()
	{
		return javax.microedition.midlet.c.aqV;
	}
}
