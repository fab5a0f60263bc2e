/*
 * Exercises the update check against stub servers: a launch-count check fetches a status and a
 * download link on background work, the saved status drives a notice dialog, and the chosen button
 * either keeps or ends the game. Status and link live in preferences under keys that include the
 * app version. Several statics persist across tests, so setUp resets them. Tests poll background
 * work with TestApp.waitFor, and dialog handlers run only once the main looper is idled.
 */
package com.solsatra.android.LATAM.GloftKZ32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solsatra.android.wrapper.Config;
import com.solsatra.android.wrapper.PreferenceStore;
import com.solsatra.stubs.StubServers;
import com.solsatra.testing.MidletTestRunner;
import com.solsatra.testing.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import javax.microedition.midlet.c;

@RunWith(MidletTestRunner.class)
public class UpdateManagerTest
{
	private StubServers servers;
	private StartGame activity;

	@Before
	public void setUp() throws Exception
	{
		activity = TestApp.createActivity();
		// Each test gets a new c in c.aqU; key() reads the version through it, and it ends up null
		// once a mandatory update ends the game.
		c.aqU = new c();
		servers = TestApp.startServers();
		// lastCheckTime, launchCountIncremented and delayUpdatePrompt are static, so values left
		// by an earlier test would change whether a check runs or counts a launch.
		TestApp.setStatic(UpdateManager.class, "lastCheckTime", 0L);
		UpdateManager.launchCountIncremented = false;
		Config.delayUpdatePrompt = false;
	}

	@After
	public void tearDown()
	{
		servers.stop();
	}

	private static String key(String prefix)
	{
		// Status keys end with the value c.b gives for "MIDlet-Version", so tests plant a status
		// under the same key that getStatus reads.
		return prefix + c.b(c.aqU, "MIDlet-Version");
	}

	private void checkOnline() throws Exception
	{
		// Clearing the link first lets the wait tell a fresh answer from an old one; an answer
		// with no update saves an empty link, which is still non-null and ends the wait.
		UpdateManager.saveDownloadLink(null);
		UpdateManager.checkLaunchCount(Config.server("update"));
		assertTrue(TestApp.waitFor(() -> UpdateManager.getDownloadLink() != null));
	}

	@Test
	public void checkLaunchCountSavesStatusAndLinkFromTheServer() throws Exception
	{
		servers.currentVersion = "1.3.0";
		checkOnline();
		assertEquals(1, UpdateManager.getStatus());
		assertEquals("http://127.0.0.1:18101/download/KLMF/1.3.0", UpdateManager.getDownloadLink());
	}

	@Test
	public void currentVersionSavesNoUpdateAndMandatoryHeaderSavesTwo() throws Exception
	{
		checkOnline();
		assertEquals(0, UpdateManager.getStatus());
		assertEquals("", UpdateManager.getDownloadLink());

		servers.currentVersion = "2.0";
		servers.minVersion = "1.5";
		// Reset so the second check starts from the same lastCheckTime as the first; raising
		// currentVersion to 2.0 and minVersion to 1.5 then yields status 2.
		TestApp.setStatic(UpdateManager.class, "lastCheckTime", 0L);
		checkOnline();
		assertEquals(2, UpdateManager.getStatus());
	}

	@Test
	public void urlMissingAMarkerSavesNothing() throws Exception
	{
		PreferenceStore.set(key("PREFERENCE_UPATE_STATUS_"), Integer.valueOf(1), "AUTOUPDATE");
		// The task runs on its own thread and is joined, so its work is done before the assert;
		// the URL lacks a part the task needs, and the planted status 1 must survive.
		Thread t = new Thread(new UpdateStatusTask("http://127.0.0.1:18101/update?igpcode=0&ver=0&x=1"));
		t.start();
		t.join();
		assertEquals(1, UpdateManager.getStatus());
	}

	@Test
	public void forcedStatusOverridesAndDelayedUpdateShowsOnlyOnCounterZero()
	{
		PreferenceStore.set(key("PREFERENCE_UPATE_STATUS_"), Integer.valueOf(1), "AUTOUPDATE");
		Config.delayUpdatePrompt = true;
		PreferenceStore.set("PREFERENCE_KEY_GAME_LAUNCHES", Integer.valueOf(2), "AUTOUPDATE");
		// With delayUpdatePrompt on, a stored status is reported only while the launch counter is
		// 0; at 2 it reads as 0.
		assertEquals(0, UpdateManager.getStatus());
		PreferenceStore.set("PREFERENCE_KEY_GAME_LAUNCHES", Integer.valueOf(0), "AUTOUPDATE");
		assertEquals(1, UpdateManager.getStatus());

		UpdateManager.setForceUpdate(3);
		assertEquals(3, UpdateManager.getStatus());
		// The forced status is static and would outlive the test, so it is put back to 0.
		UpdateManager.setForceUpdate(0);
	}

	@Test
	public void offlineLaunchesCountToFiveThenRestart() throws Exception
	{
		// With no active network, each launch is counted locally: 4 becomes 5, and after
		// launchCountIncremented is cleared to stand for a new launch, 5 wraps back to 0.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Config.delayUpdatePrompt = true;
		PreferenceStore.set("PREFERENCE_KEY_GAME_LAUNCHES", Integer.valueOf(4), "AUTOUPDATE");
		UpdateManager.checkLaunchCount("unused");
		assertEquals(5, PreferenceStore.getInt("PREFERENCE_KEY_GAME_LAUNCHES", 0, "AUTOUPDATE"));
		UpdateManager.launchCountIncremented = false;
		UpdateManager.checkLaunchCount("unused");
		assertEquals(0, PreferenceStore.getInt("PREFERENCE_KEY_GAME_LAUNCHES", 0, "AUTOUPDATE"));
	}

	@Test
	public void updateNoticeShowsTheSavedLinkAndAMandatoryUpdateEndsTheGame() throws Exception
	{
		// The saved text has words before the URL; the notice must still put only the URL into its
		// href, as the contains check shows.
		UpdateManager.saveDownloadLink("Get it: http://example.invalid/game.apk");
		PreferenceStore.set(key("PREFERENCE_UPATE_STATUS_"), Integer.valueOf(2), "AUTOUPDATE");
		UpdateManager.setLanguage("ES_LATAM");
		UpdateManager.startUpdateCheck("null");
		assertTrue(TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("EC", DialogHost.language);
		assertTrue(DialogHost.htmlMessage.startsWith("Hay una nueva"));
		assertTrue(DialogHost.htmlMessage.contains("http://example.invalid/game.apk\">"));
		assertEquals(activity.getString(R.string.MIDlet_Name), shadowOf(dialog).getTitle());

		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Idling the main looper runs the click's posted work; with status 2 the neutral button
		// nulls c.aqU and finishes the activity.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(c.aqU);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noticeShowsWithNoLinkEverSavedOrAnEmptyOne() throws Exception
	{
		// The first run sees no saved link, the second an empty one; both must still build a
		// message, ending in an empty anchor.
		new UpdateLinkTask("").run();
		UpdateManager.saveDownloadLink("");
		new UpdateLinkTask("").run();
		assertTrue(DialogHost.htmlMessage.endsWith("<a href=\"\"></a>"));
		assertTrue(TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
	}

	@Test
	public void plainUpdateNoticeKeepsTheGame() throws Exception
	{
		PreferenceStore.set(key("PREFERENCE_UPATE_STATUS_"), Integer.valueOf(1), "AUTOUPDATE");
		UpdateManager.setLanguage("CN");
		UpdateManager.startUpdateCheck("http://example.invalid/x");
		assertTrue(TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		// CN selects that language's text; cancelling a status-1 notice keeps c.aqU and leaves the
		// activity running.
		assertTrue(DialogHost.htmlMessage.startsWith("\u6e38\u620f\u6709\u65b0\u7248\u672c\u53ef\u7528\uff1a<br>"));
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		assertNotNull(c.aqU);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void exitButtonFinishesAndClearsTheTask()
	{
		// ActivityMessage shows the "message" extra in a themed dialog with only an Exit button
		// and ignores the back key.
		ActivityMessage message = Robolectric.buildActivity(ActivityMessage.class,
				new Intent().putExtra("message", "Out of memory")).create().get();
		ThemedDialog dialog = message.dialog;
		assertTrue(dialog.isShowing());
		assertEquals(message.getString(R.string.MIDlet_Name), ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		assertEquals("Out of memory", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		Button exitButton = (Button) dialog.findViewById(R.id.dialog_positive);
		assertEquals("Exit", exitButton.getText().toString());
		assertEquals(View.GONE, dialog.findViewById(R.id.dialog_negative).getVisibility());
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());

		exitButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(message.isFinishing());
		assertFalse(dialog.isShowing());

		// Exit hands off to ActivityClearTask with EXIT set and FLAG_ACTIVITY_CLEAR_TASK, and that
		// activity finishes as soon as it is created.
		Intent exit = shadowOf(message).getNextStartedActivity();
		assertEquals(ActivityClearTask.class.getName(), exit.getComponent().getClassName());
		assertTrue(exit.getBooleanExtra("EXIT", false));
		assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(Robolectric.buildActivity(ActivityClearTask.class, exit).create().get().isFinishing());
	}
}
