/*
 * Launches StartGame under Robolectric to check that it binds the MIDlet statics to the activity,
 * and how it closes on a returning result. tearDown stops any tracking the launch started.
 */
package com.solsatra.android.LATAM.GloftKZ32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.testing.MidletTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import javax.microedition.midlet.c;

@RunWith(MidletTestRunner.class)
public class StartGameTest
{
	@After
	public void tearDown()
	{
		TrackingTestAccess.stopSending();
	}

	@Test
	public void startLaunchesTheGameOnTheActivity()
	{
		// aqU is cleared first, so the non-null check proves the launch created it.
		c.aqU = null;
		ActivityController<StartGame> controller = Robolectric.buildActivity(StartGame.class).create().start().resume();
		StartGame activity = controller.get();
		assertSame(activity, c.aqV);
		assertNotNull(c.aqU);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());

		// A new intent replaces the activity's intent without moving aqV to another activity.
		Intent next = new Intent("again");
		controller.newIntent(next);
		assertSame(next, activity.getIntent());
		assertSame(activity, c.aqV);
	}

	@Test
	public void returningActivityClosesTheLauncherWithResult274()
	{
		c.aqU = null;
		StartGame activity = Robolectric.buildActivity(StartGame.class).create().get();
		// Request code 274 finishes the activity with result code 274.
		activity.onActivityResult(274, 0, null);
		assertTrue(activity.isFinishing());
		assertEquals(274, org.robolectric.Shadows.shadowOf(activity).getResultCode());
	}
}
