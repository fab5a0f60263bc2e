/*
 * Runs the Analytics sender against StubServers under Robolectric. Each test stores events through
 * TrackingEvents, or writes a stored package straight into an async slot, then waits for
 * servers.packages to fill or for a slot to empty. Each test steers the server's reply through
 * delaySeconds and refuseWith. The cases are success, a requested delay, archive-and-drop,
 * blocking and erasing. Sending runs on other threads, so every check polls with TestApp.waitFor
 * instead of asserting at once.
 */
package com.solsatra.android.LATAM.GloftKZ32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solsatra.android.LATAM.GloftKZ32.display.CloudProfile;
import com.solsatra.android.LATAM.GloftKZ32.display.ConfigManager;
import com.solsatra.stubs.StubServers;
import com.solsatra.testing.MidletTestRunner;
import com.solsatra.testing.TestApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.UUID;

import javax.microedition.midlet.c;

/** Stored packages go to the tracking stand-in and leave their slot. */
@RunWith(MidletTestRunner.class)
public class EventSenderTest
{
	private StubServers servers;
	private StartGame activity;

	@Before
	public void setUp() throws Exception
	{
		// Every test starts with a fresh activity, a MIDlet instance in aqU and no Analytics
		// instance, so sendAnonymousId creates Analytics anew.
		activity = TestApp.createActivity();
		c.aqU = new c();
		TestApp.setStatic(Analytics.class, "instance", null);
		servers = TestApp.startServers();
	}

	@After
	public void tearDown()
	{
		// Stopped only when a test created Analytics, so sending does not outlive the servers
		// stopped next.
		if (Analytics.getInstance() != null)
			Analytics.getInstance().sender.stopSending();
		servers.stop();
	}

	private static JSONObject event(int type, String ver, String screenFrom) throws Exception
	{
		// A minimal event in which only type, ver and screen_from vary, the fields the cutting and
		// merging tests compare on.
		JSONObject data = new JSONObject().put("ver", ver).put("count", 1).put("screen_from", screenFrom).put("screen_to", "x");
		return new JSONObject().put("type", type).put("data", data);
	}

	/** A stored package in the async slot, as a previous run left it. */
	private static void storeAsync(int slot, JSONArray events) throws Exception
	{
		// Written in the package form the sender reads back: the protocol version, a uuid and the
		// events array.
		JSONObject pkg = new JSONObject().put("proto_ver", GameContext.PROTO_VERSION).put("uuid", "stored").put("events", events);
		SyncedDataStore.getInstance().saveAsyncSlot(new Message(pkg.toString()), slot);
	}

	private int sentEvents(int pkg) throws Exception
	{
		return servers.packages.get(pkg).getJSONArray("events").length();
	}

	private JSONArray allSent()
	{
		JSONArray all = new JSONArray();
		// Copied under the list's own lock, because sending may still be adding packages.
		synchronized (servers.packages)
		{
			for (JSONObject pkg : servers.packages)
			{
				JSONArray events = pkg.optJSONArray("events");
				for (int i = 0; i < events.length(); i++)
					all.put(events.opt(i));
			}
		}
		return all;
	}

	@Test
	public void trackedEventsArriveAtTheServerAndLeaveTheirSlot() throws Exception
	{
		TrackingEvents.sendAnonymousId();
		TrackingEvents.trackTrial(3);
		// Both must hold: the package has reached the server, and slot 0 no longer holds it.
		assertTrue(TestApp.waitFor(() -> !servers.packages.isEmpty() && !SyncedDataStore.getInstance().hasAsyncSlot(0)));
		JSONObject pkg = servers.packages.get(0);
		assertEquals("51901", pkg.getString("ggi"));
		assertEquals(205737, pkg.getJSONArray("events").getJSONObject(0).getInt("type"));
		assertEquals(3, pkg.getJSONArray("events").getJSONObject(0).getJSONObject("data").getInt("trials_number"));
	}

	@Test
	public void startingAgainWhileSendingReturnsAndSendingGoesOn() throws Exception
	{
		TrackingEvents.sendAnonymousId();
		// A second startSending from another thread must return within five seconds while the
		// first sender keeps running; the later trial still arrives as exactly one package.
		Thread restart = new Thread(() -> Analytics.getInstance().sender.startSending());
		restart.start();
		restart.join(5000);
		assertFalse(restart.isAlive());
		TrackingEvents.trackTrial(1);
		assertTrue(TestApp.waitFor(() -> servers.packages.size() == 1));
	}

	@Test
	public void delayTheServerAsksForHoldsSending() throws Exception
	{
		// The first reply asks for a one-second delay, so the second event must stay unsent for
		// 500 ms of real time.
		servers.delaySeconds = 1;
		TrackingEvents.sendAnonymousId();
		TrackingEvents.trackTrial(1);
		assertTrue(TestApp.waitFor(() -> servers.packages.size() == 1));
		servers.delaySeconds = 0;
		TrackingEvents.trackTrial(2);
		Thread.sleep(500);
		assertEquals(1, servers.packages.size());
		// The delay is counted on the device's clock, which Robolectric moves on here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(TestApp.waitFor(() -> servers.packages.size() == 2));
	}

	@Test
	public void refusedPackageIsArchivedAndDropped() throws Exception
	{
		// A refusal with code 996 drops the package from its slot and archives it in a single file
		// named with the code, without blocking sending.
		servers.refuseWith = "996 Rejected";
		TrackingEvents.sendAnonymousId();
		TrackingEvents.trackTrial(1);
		assertTrue(TestApp.waitFor(() -> !SyncedDataStore.getInstance().hasAsyncSlot(0)));
		String[] files = activity.getFilesDir().list((dir, name) -> name.startsWith("Refused_996_"));
		assertEquals(1, files.length);
		assertFalse(Analytics.getInstance().context.blocked);
	}

	@Test
	public void blockingCodeStopsSendingAndKeepsTheEvents() throws Exception
	{
		// Code 991 blocks sending but keeps the package in slot 0, and a blocked context is not
		// ready.
		servers.refuseWith = "991";
		TrackingEvents.sendAnonymousId();
		TrackingEvents.trackTrial(1);
		assertTrue(TestApp.waitFor(() -> Analytics.getInstance().context.blocked));
		assertTrue(SyncedDataStore.getInstance().hasAsyncSlot(0));
		assertFalse(Analytics.getInstance().context.isReady());
	}

	@Test
	public void afterAnEraseAnEventTrackedNextIsNotKept() throws Exception
	{
		// After code 993 blocks sending, a trial tracked next is stored in none of the three
		// slots.
		servers.refuseWith = "993";
		TrackingEvents.sendAnonymousId();
		TrackingEvents.trackTrial(1);
		assertTrue(TestApp.waitFor(() -> Analytics.getInstance().context.blocked));
		TrackingEvents.trackTrial(2);
		for (int slot = 0; slot < 3; slot++)
			assertEquals(0, TrackingTestAccess.events(slot).length());
	}

	@Test
	public void theAnonymousIdIsKeptFromOneLaunchToTheNext() throws Exception
	{
		String[] aids = new String[2];
		for (int launch = 0; launch < 2; launch++)
		{
			// a new process: the statics as a fresh start has them, the preferences kept
			c.aqU = null;
			// A new random id is set before each launch. Both device registrations carry the final
			// value, which shows the launch replaces the random id with the kept one.
			GameConfig.anonymousId = UUID.randomUUID().toString();
			TestApp.setStatic(Analytics.class, "instance", null);
			TestApp.setStatic(ConfigManager.class, "instance", null);
			TestApp.setStatic(ConfigManager.class, "quitRequested", false);
			CloudProfile.releaseInstance();
			Robolectric.buildActivity(StartGame.class).create().start().resume();
			TrackingEvents.trackTrial(1);
			// Copied to an effectively final local for the lambda; the package and device counts
			// each grow by one per launch.
			int sent = launch + 1;
			assertTrue(TestApp.waitFor(() -> servers.packages.size() == sent));
			aids[launch] = servers.packages.get(launch).getString("aid");
			Analytics.getInstance().sender.stopSending();
			// Started after sending stops; the test then waits until servers.devices gains one
			// more entry.
			ConfigManager.getInstance().startInitThread("default_config.bin", "KLMF");
			assertTrue(TestApp.waitFor(() -> servers.devices.size() == sent));
		}
		assertEquals(aids[0], aids[1]);
		String credential = URLEncoder.encode("anonymous:" + GameConfig.anonymousId, "UTF-8");
		assertTrue(servers.devices.get(0).endsWith("&credential=" + credential));
		assertTrue(servers.devices.get(1).endsWith("&credential=" + credential));
		assertEquals("anonymous:" + GameConfig.anonymousId, servers.profiles.get("me").getString("credential"));
	}

	@Test
	public void nonNumericStatusBlocksAndDrops() throws Exception
	{
		// A status with no number both blocks sending and drops the package from slot 0.
		servers.refuseWith = "busy";
		TrackingEvents.sendAnonymousId();
		TrackingEvents.trackTrial(1);
		assertTrue(TestApp.waitFor(() -> Analytics.getInstance().context.blocked));
		assertTrue(TestApp.waitFor(() -> !SyncedDataStore.getInstance().hasAsyncSlot(0)));
	}

	@Test
	public void packageIsCutAtAVersionChangeAndTheRestSentNext() throws Exception
	{
		// Events of version 1.0, 1.0 and 1.1 go out as two packages of 2 and 1, because a version
		// change starts a new package.
		storeAsync(0, new JSONArray().put(event(205737, "1.0", "a")).put(event(205737, "1.0", "a")).put(event(205737, "1.1", "a")));
		TrackingEvents.sendAnonymousId();
		assertTrue(TestApp.waitFor(() -> servers.packages.size() == 2));
		assertEquals(2, sentEvents(0));
		assertEquals(1, sentEvents(1));
		assertEquals("1.1", servers.packages.get(1).getJSONArray("events").getJSONObject(0).getJSONObject("data").getString("ver"));
	}

	@Test
	public void packageHoldsAtMostMaxEvents() throws Exception
	{
		JSONArray events = new JSONArray();
		// 60 stored events are split into packages of 50 and 10, and slot 1 is empty once both are
		// sent.
		for (int i = 0; i < 60; i++)
			events.put(event(205737, "1.0", "a"));
		storeAsync(1, events);
		TrackingEvents.sendAnonymousId();
		assertTrue(TestApp.waitFor(() -> servers.packages.size() == 2));
		assertEquals(50, sentEvents(0));
		assertEquals(10, sentEvents(1));
		assertFalse(SyncedDataStore.getInstance().hasAsyncSlot(1));
	}

	@Test
	public void batchedEventsMergeAndArePromoted() throws Exception
	{
		// Three visit events on screens a, b, a: the two a events merge into one with count 2 and
		// count_sb 1 and gain a token. So two events are sent and slot 2 ends null.
		storeAsync(2, new JSONArray().put(event(51909, "1.0", "a")).put(event(51909, "1.0", "b")).put(event(51909, "1.0", "a")));
		TrackingEvents.sendAnonymousId();
		assertTrue(TestApp.waitFor(() -> allSent().length() == 2));
		JSONArray sent = allSent();
		// The sending order is not fixed, so the merged event is picked by its screen_from.
		JSONObject merged = sent.getJSONObject(0).getJSONObject("data").getString("screen_from").equals("a") ? sent.getJSONObject(0) : sent.getJSONObject(1);
		assertEquals(2, merged.getJSONObject("data").getInt("count"));
		assertEquals(1, merged.getJSONObject("data").getInt("count_sb"));
		assertTrue(merged.has("token"));
		assertNull(SyncedDataStore.getInstance().loadAsyncSlot(2));
	}
}
