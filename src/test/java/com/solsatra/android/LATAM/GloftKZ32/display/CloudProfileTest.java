/*
 * Drives CloudProfile through its asynchronous operations against a stub profile server, checking
 * both result codes and what the server stores. Each request method returns at once; its worker
 * later posts an operation code that takePendingOperation hands out once, with the outcome read
 * from getResultCode. Operation codes seen here are 0 create, 1 refresh, 2 store without private
 * fields, 3 delete, 4 replace, 5 merge and 6 set field. setUp releases the singleton and clears
 * busy so nothing from an earlier test is still in flight.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.solsatra.android.LATAM.GloftKZ32.StartGame;
import com.solsatra.stubs.StubServers;
import com.solsatra.testing.MidletTestRunner;
import com.solsatra.testing.TestApp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import javax.microedition.midlet.c;

@RunWith(MidletTestRunner.class)
public class CloudProfileTest
{
	private StubServers servers;
	private StartGame activity;
	private CloudProfile profile;

	@Before
	public void setUp() throws Exception
	{
		activity = TestApp.createActivity();
		c.aqU = new c();
		CloudProfile.releaseInstance();
		CloudProfile.busy = false;
		profile = CloudProfile.getInstance();
		servers = TestApp.startServers();
	}

	@After
	public void tearDown()
	{
		servers.stop();
	}

	/** Waits for the operation to finish and gives its result code. */
	private static int finished(int operation) throws Exception
	{
		int[] taken = {-1};
		// The one-element array lets the lambda keep the operation it took; the second take must
		// give -1, proving a finished operation is handed out only once.
		assertTrue(TestApp.waitFor(() -> (taken[0] = CloudProfile.takePendingOperation()) != -1));
		assertEquals(operation, taken[0]);
		assertEquals(-1, CloudProfile.takePendingOperation());
		return CloudProfile.getResultCode();
	}

	private CrmJson fetched() throws Exception
	{
		CrmJson out = new CrmJson();
		assertEquals(0, profile.fetchProfile(out));
		return out;
	}

	private void create() throws Exception
	{
		assertTrue(profile.createProfileFor("me", "key-1"));
		assertEquals(0, finished(0));
	}

	@Test
	public void createProfileMakesTheServerProfileAndReadsItBack() throws Exception
	{
		// Before any profile exists fetching gives -28; after creation the server copy holds
		// total_playtime 0 and the credential, and an absent field gives -27.
		assertEquals(-28, profile.fetchProfile(new CrmJson()));
		create();
		assertTrue(profile.isReady());
		assertEquals(new JSONObject().put("total_playtime", 0).put("credential", HestiaApi.getCredential()).toString(), servers.profiles.get("me").toString());
		assertEquals(0, fetched().getInt("total_playtime"));
		CrmJson field = new CrmJson();
		assertEquals(0, profile.getProfileField("total_playtime", field));
		assertEquals(-27, profile.getProfileField("level", field));
	}

	@Test
	public void refreshReadsTheServerProfileAgain() throws Exception
	{
		create();
		// Changing the server copy behind the client shows that refresh reads it again instead of
		// keeping the local copy.
		servers.profiles.put("me", new JSONObject("{\"level\":4}"));
		assertTrue(profile.requestRefresh());
		assertEquals(0, finished(1));
		assertEquals(4, fetched().getInt("level"));
	}

	@Test
	public void storeAgainDropsPrivateFieldsAndDeleteStartsOver() throws Exception
	{
		create();
		servers.profiles.put("me", new JSONObject("{\"level\":4,\"_secret\":\"s\"}"));
		profile.requestRefresh();
		finished(1);
		// Storing again sends the refreshed copy without _secret but with the credential; delete
		// then leaves a fresh profile with total_playtime 0 and no level.
		assertTrue(profile.requestStoreWithoutPrivateFields());
		assertEquals(0, finished(2));
		assertEquals(new JSONObject().put("level", 4).put("credential", HestiaApi.getCredential()).toString(), servers.profiles.get("me").toString());

		assertTrue(profile.requestDelete());
		assertEquals(0, finished(3));
		assertEquals(0, servers.profiles.get("me").getInt("total_playtime"));
		assertFalse(servers.profiles.get("me").has("level"));
	}

	@Test
	public void anAnswerBeforeTheWaitBeginsIsKept() throws Exception
	{
		// The answer for request 16 arrives before anyone waits, and waitForResult must find it
		// instead of blocking. The waiter is a daemon joined for 5 seconds, so a hang fails the
		// test without keeping the JVM alive.
		CloudProfile.onRequestComplete(16, "", "stdDeleteProfile", 404, null);
		Thread wait = new Thread(() -> CloudProfile.waitForResult(16, "stdDeleteProfile"));
		wait.setDaemon(true);
		wait.start();
		wait.join(5000);
		assertFalse(wait.isAlive());
		assertEquals(404, CloudProfile.getResultCode());
	}

	@Test
	public void aServerCopyThatDoesNotDecodeIsNotStoredAgain() throws Exception
	{
		create();
		String stored = servers.profiles.get("me").toString();
		// A remote copy that does not decode makes both store and replace end with -24, and the
		// server copy stays as created.
		profile.remoteProfile = "A";
		assertTrue(profile.requestStoreWithoutPrivateFields());
		assertEquals(-24, finished(2));
		assertTrue(profile.requestReplace(new CrmJson("{\"level\":7}"), null));
		assertEquals(-24, finished(4));
		assertEquals(stored, servers.profiles.get("me").toString());
	}

	@Test
	public void replaceAndMergeKeepOnlyFieldsTheTemplateAllows() throws Exception
	{
		create();
		// Replace keeps _note and the template's fields but drops unknown and the text xp; merge
		// then takes the numeric xp, drops gender and keeps level 7.
		CrmJson fields = new CrmJson("{\"level\":7,\"country\":\"mx\",\"unknown\":1,\"_note\":\"n\",\"xp\":\"lots\"}");
		assertTrue(profile.requestReplace(fields, null));
		assertEquals(0, finished(4));
		assertEquals(new JSONObject("{\"total_playtime\":0,\"credential\":\"" + HestiaApi.getCredential() + "\",\"level\":7,\"country\":\"mx\",\"_note\":\"n\"}").toString(),
				servers.profiles.get("me").toString());

		assertTrue(profile.requestMerge(new CrmJson("{\"xp\":50,\"gender\":3}"), null));
		assertEquals(0, finished(5));
		JSONObject stored = servers.profiles.get("me");
		assertEquals(50, stored.getInt("xp"));
		assertFalse(stored.has("gender"));
		assertEquals(7, stored.getInt("level"));
	}

	@Test
	public void setFieldSendsOneFieldAndChecksIt() throws Exception
	{
		create();
		// The second argument may be a time text or null; an empty object ends with -29 and a
		// Double value with -31.
		assertTrue(profile.requestSetField(new CrmJson("{\"xp\":12}"), "2026-01-01 00:00:00Z"));
		assertEquals(0, finished(6));
		assertEquals(12, fetched().getInt("xp"));

		profile.requestSetField(new CrmJson(), null);
		assertEquals(-29, finished(6));
		CrmJson changed = new CrmJson();
		changed.put("_ratio", Double.valueOf(2.0));
		profile.requestSetField(changed, null);
		assertEquals(-31, finished(6));
	}

	@Test
	public void setFieldStoresArraysAndWholeTextsAndRefusesAnotherType() throws Exception
	{
		create();
		// Arrays of objects are stored as given; a text for level ends with -31 and leaves level
		// unset, while time and adid texts are kept whole.
		assertTrue(profile.requestSetField(new CrmJson("{\"devices\":[{\"id\":\"d2\",\"model\":\"X\"}]}"), null));
		assertEquals(0, finished(6));
		assertEquals("d2", servers.profiles.get("me").getJSONArray("devices").getJSONObject(0).getString("id"));
		assertEquals("X", fetched().getObjectArray("devices")[0].getString("model"));

		profile.requestSetField(new CrmJson("{\"level\":\"high\"}"), null);
		assertEquals(-31, finished(6));
		assertFalse(servers.profiles.get("me").has("level"));

		assertTrue(profile.requestSetField(new CrmJson("{\"last_session\":\"2026-02-02 10:00:00Z\"}"), null));
		assertEquals(0, finished(6));
		assertTrue(profile.requestSetField(new CrmJson("{\"adid\":\"anonymous:42\"}"), null));
		assertEquals(0, finished(6));
		assertEquals("2026-02-02 10:00:00Z", fetched().getString("last_session"));
		assertEquals("anonymous:42", fetched().getString("adid"));
	}

	@Test
	public void withoutConnectivityOrProfileOperationsFail() throws Exception
	{
		// Delete with no profile gives -28; with no active network, create gives -21 and the
		// profile stays not ready.
		profile.requestDelete();
		assertEquals(-28, finished(3));
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		profile.createProfileFor("me", null);
		assertEquals(-21, finished(0));
		assertFalse(profile.isReady());
	}
}
