/*
 * Starts the app the way the launcher does and prints what came of it instead of asserting. The
 * update, tracking, config and profile servers from StubServers answer on the addresses Config
 * names.
 */
package com.solsatra.start;

import android.view.ViewGroup;

import com.solsatra.android.LATAM.GloftKZ32.StartGame;
import com.solsatra.android.wrapper.Config;
import com.solsatra.stubs.StubServers;
import com.solsatra.testing.MidletTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import javax.microedition.midlet.c;

/**
 * The README's start: StartGame created, started and resumed with the stand-in servers running.
 */
@RunWith(MidletTestRunner.class)
public class AppStart
{
	@Test
	public void start() throws Exception
	{
		StubServers servers = StubServers.start(Config.server("update"), Config.server("tracking"), Config.server("config"), Config.server("profile"));
		// The update server is told that 1.3.0 is the current version.
		servers.currentVersion = "1.3.0";
		StartGame activity = Robolectric.buildActivity(StartGame.class).create().start().resume().get();
		System.out.println("StartGame resumed; c.aqV is the activity: " + (c.aqV == activity));
		System.out.println("MIDlet created: " + c.aqU);
		System.out.println("Game screen on the activity: " + ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		// The update check ends on another thread, so the test polls up to 50 times at 100 ms,
		// about 5 s, for a download link, then prints whatever status there is.
		for (int i = 0; i < 50 && com.solsatra.android.LATAM.GloftKZ32.UpdateManager.getDownloadLink() == null; i++)
			Thread.sleep(100);
		System.out.println("Update check saved status " + com.solsatra.android.LATAM.GloftKZ32.UpdateManager.getStatus()
				+ ", link " + com.solsatra.android.LATAM.GloftKZ32.UpdateManager.getDownloadLink());
		System.out.println("Tracking started: " + (com.solsatra.android.LATAM.GloftKZ32.Analytics.getInstance() != null));
		servers.stop();
	}
}
