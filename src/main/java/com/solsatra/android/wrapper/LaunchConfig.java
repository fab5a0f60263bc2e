/*
 * Holds the screen scale, offset and rotation as plain static values. isRelaunch is the same c.aqU
 * test that GameLauncher.launch uses for its first start.
 */
package com.solsatra.android.wrapper;

import android.app.Activity;

/**
 * Screen placement of the game, and whether the game already runs in this process.
 */
public final class LaunchConfig
{
	public static int scaleX, offsetX, scaleY, offsetY, rotation;

	/**
	 * True when the game already runs in this process, that is a MIDlet has been started.
	 */
	public static boolean isRelaunch(Activity activity, String extra)
	{
		return javax.microedition.midlet.c.aqU != null;
	}
}
