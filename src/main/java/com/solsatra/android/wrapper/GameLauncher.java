/*
 * Keeps the activity from the constructor, and launch sizes the game's screen and starts it. Only
 * the first start in a process also restores the anonymous id from the TRACKING preferences. Then,
 * as WrapperSettings allow, it runs the launch-count update check and sends the id to tracking.
 * screenWidth and screenHeight must be set before launch, because the scale divides by them.
 */
package com.solsatra.android.wrapper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.Display;

import com.solsatra.android.LATAM.GloftKZ32.GameConfig;
import com.solsatra.android.LATAM.GloftKZ32.TrackingEvents;
import com.solsatra.android.LATAM.GloftKZ32.UpdateManager;

import javax.microedition.midlet.c;

/**
 * Starts the game on the launcher activity: the MIDlet, its screen, the kept anonymous id, then the
 * update check and the tracking when the wrapper settings ask for them.
 */
public final class GameLauncher
{
	public static int screenWidth, screenHeight;
	public static String gameName;
	public static boolean autoStart;

	private static Activity activity;

	/** The game runs on activity; the game's sound, permission and feature options are its own. */
	public GameLauncher(Activity activity, float soundVolume, String[] permissions, String[] features, String packageName)
	{
		GameLauncher.activity = activity;
	}

	/**
	 * The game's screen keeps its aspect and is scaled to fit the display. Only the first launch in
	 * a process creates the MIDlet; later ones show the running one again.
	 */
	public static void launch(PackageManager packageManager, Display display)
	{
		// A 240×320 game on a 720×1280 display gives min(3.0, 4.0) = 3.0, so the screen is
		// 720×960.
		float scale = Math.min(display.getWidth() / (float) screenWidth, display.getHeight() / (float) screenHeight);
		boolean firstStart = c.aqU == null;
		c midlet = firstStart ? new c() : c.aqU;
		midlet.startApp(activity, (int) (screenWidth * scale), (int) (screenHeight * scale));
		if (!firstStart)
			return;
		// The anonymous id is made once and kept, so the servers see the same player at every start.
		GameConfig.anonymousId = PreferenceStore.getString("PREFERENCE_KEY_ANONYMOUS_ID", GameConfig.anonymousId, "TRACKING");
		PreferenceStore.set("PREFERENCE_KEY_ANONYMOUS_ID", GameConfig.anonymousId, "TRACKING");
		if (WrapperSettings.updateCheckEnabled)
			UpdateManager.checkLaunchCount(Config.server("update"));
		if (WrapperSettings.trackingEnabled)
			TrackingEvents.sendAnonymousId();
	}
}
