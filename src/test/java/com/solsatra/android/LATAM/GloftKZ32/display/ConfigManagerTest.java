/*
 * Checks how ConfigManager downloads, caches and applies remote configs served by etag. Each
 * cached config is an element of the static entries vector holding its expiry in seconds, its
 * record name and its etag, and the record filesConfig indexes them. Workers run on their own
 * thread and clear running when done, so tests wait for that before reading results. Most state is
 * static and reset in setUp, along with the popup manager and cloud profile that applying a config
 * reaches.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.LATAM.GloftKZ32.GameConfig;
import com.solsatra.android2d.glads.GLAds;
import com.solsatra.stubs.StubServers;
import com.solsatra.testing.MidletTestRunner;
import com.solsatra.testing.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.util.Vector;

import javax.microedition.midlet.c;

@RunWith(MidletTestRunner.class)
public class ConfigManagerTest
{
	/**
	 * CURRENT has one offline item and a banner ad action, which show that it was applied; NEXT is
	 * the second config served, so a refresh ends with two entries.
	 */
	static final String CURRENT = "{\"expiry\":\"2099-01-01 00:00:00Z\",\"tags\":[\"b\",\"a\"],"
			+ "\"offline\":[{\"item\":\"cash\",\"quantity\":5,\"price\":\"1.5\",\"currency\":\"USD\"}],"
			+ "\"pointcut_actions\":[{\"id\":\"b1\",\"priority\":3,\"crm_action_type\":\"show_ad_banner\",\"ratio\":\"1\"}]}";
	static final String NEXT = "{\"expiry\":\"2099-06-01 00:00:00Z\",\"offline\":[]}";

	private StubServers servers;

	@Before
	public void setUp() throws Exception
	{
		TestApp.createActivity();
		c.aqU = new c();
		// The manager's statics outlive a test, so instance, localLoaded and quitRequested are put
		// back before each one.
		TestApp.setStatic(ConfigManager.class, "instance", null);
		TestApp.setStatic(ConfigManager.class, "localLoaded", false);
		TestApp.setStatic(ConfigManager.class, "quitRequested", false);
		ConfigManager.ready = true;
		CloudProfile.releaseInstance();
		CloudProfile.busy = false;
		CrmPopupManagerTest.resetManager();
		servers = TestApp.startServers();
		servers.configs.put("etag-1", CURRENT);
		servers.configs.put("etag-2", NEXT);
	}

	@After
	public void tearDown()
	{
		servers.stop();
	}

	private static void waitForWorker(ConfigManager manager) throws Exception
	{
		assertTrue(TestApp.waitFor(() -> !manager.running));
	}

	@Test
	public void refreshStoresCurrentAndNextConfigAndAppliesTheCurrent() throws Exception
	{
		ConfigManager manager = ConfigManager.getInstance();
		assertTrue(manager.startRefreshThread());
		waitForWorker(manager);
		assertTrue(manager.stored);
		assertEquals(2, ConfigManager.entries.size());
		Vector first = (Vector) ConfigManager.entries.elementAt(0);
		// The first entry holds CURRENT's etag, its record and the index both exist, and CURRENT
		// is the config loaded back and applied.
		assertEquals("etag-1", first.elementAt(2));
		assertNotNull(GLLib.readRecord("filesConfig"));
		assertNotNull(GLLib.readRecord((String) first.elementAt(1)));
		assertEquals(CURRENT, ConfigManager.loadCachedConfig());
		assertEquals(1, OfflineItems.getInstance().items.items.size());
		assertTrue(GLAds.bannerCaching);
	}

	@Test
	public void matchingEtagGives304AndKeepsTheCache() throws Exception
	{
		ConfigManager manager = ConfigManager.getInstance();
		manager.startRefreshThread();
		waitForWorker(manager);
		// Refreshing again with the same etag brings a 304: nothing is stored or failed, and the
		// index bytes stay equal, compared through ISO-8859-1 so each byte maps to one char.
		byte[] index = GLLib.readRecord("filesConfig");
		manager.startRefreshThread();
		waitForWorker(manager);
		assertFalse(manager.stored);
		assertFalse(manager.failed);
		assertEquals(2, ConfigManager.entries.size());
		assertEquals(new String(index, "ISO-8859-1"), new String(GLLib.readRecord("filesConfig"), "ISO-8859-1"));
	}

	@Test
	public void failedDownloadIsReportedNotStored() throws Exception
	{
		// With no configs the stub answers 404, which the worker logs and marks as failed, keeping
		// no entries.
		servers.configs.clear();
		ConfigManager manager = ConfigManager.getInstance();
		manager.startRefreshThread();
		waitForWorker(manager);
		assertTrue(manager.failed);
		assertTrue(manager.statusLog.contains("error: 404"));
		assertEquals(0, ConfigManager.entries.size());
	}

	@Test
	public void aConfigThatCannotBeStoredLeavesTheCacheUsable() throws Exception
	{
		ConfigManager manager = ConfigManager.getInstance();
		manager.storeConfig(CURRENT, "e0");
		// Dropping the entry and the index and clearing localLoaded makes the next refresh start
		// from an empty cache.
		String record = (String) ((Vector) ConfigManager.entries.elementAt(0)).elementAt(1);
		manager.removeFrom(0);
		GLLib.deleteRecord("filesConfig");
		TestApp.setStatic(ConfigManager.class, "localLoaded", false);
		// a folder in the record's place: the downloaded config cannot be written
		new File(c.aqV.getFilesDir(), "rec_" + record).mkdir();
		manager.startRefreshThread();
		waitForWorker(manager);
		assertTrue(manager.statusLog.contains("Config not stored"));
		// Writing a config fails, yet both entries are still counted, so the cache stays usable.
		assertEquals(2, manager.getEntryCount());
	}

	@Test
	public void initThreadAppliesTheDefaultConfigAndSendsDeviceInfo() throws Exception
	{
		ConfigManager manager = ConfigManager.getInstance();
		// Init reads the bundled default config for game KLMF, applies it, readies the cloud
		// profile and posts device info once.
		assertTrue(manager.startInitThread("default_config.bin", "KLMF"));
		waitForWorker(manager);
		assertEquals(1, OfflineItems.getInstance().items.items.size());
		assertTrue(CloudProfile.getInstance().isReady());
		assertEquals(0, CloudProfile.getResultCode());
		assertEquals(1, servers.devices.size());
		assertTrue(servers.devices.get(0).startsWith("game=KLMF&"));
	}

	@Test
	public void anotherInitKeepsTheCacheUnlessTheCredentialChanged() throws Exception
	{
		ConfigManager manager = ConfigManager.getInstance();
		manager.startRefreshThread();
		waitForWorker(manager);
		String record = (String) ((Vector) ConfigManager.entries.elementAt(0)).elementAt(1);
		byte[] index = GLLib.readRecord("filesConfig");
		// Two more inits with the same credential must neither resend device info nor touch the
		// cache.
		for (int run = 0; run < 2; run++)
		{
			manager.startInitThread("default_config.bin", "KLMF");
			waitForWorker(manager);
		}
		assertEquals(1, servers.devices.size());
		assertEquals(2, ConfigManager.entries.size());
		assertNotNull(GLLib.readRecord(record));
		assertEquals(new String(index, "ISO-8859-1"), new String(GLLib.readRecord("filesConfig"), "ISO-8859-1"));
		assertEquals(CURRENT, ConfigManager.loadCachedConfig());

		// A new anonymous id makes init drop every entry and record and send device info again;
		// the profile becomes ready later, so it is awaited.
		GameConfig.anonymousId = "another-player";
		manager.startInitThread("default_config.bin", "KLMF");
		waitForWorker(manager);
		assertEquals(0, ConfigManager.entries.size());
		assertNull(GLLib.readRecord(record));
		assertEquals(2, servers.devices.size());
		assertTrue(TestApp.waitFor(() -> CloudProfile.getInstance().isReady()));
	}

	@Test
	public void getAssetUrlAsksTheServer() throws Exception
	{
		servers.assets.put("icon_1", "http://127.0.0.1:18103/assets/icon_1.png");
		assertEquals("http://127.0.0.1:18103/assets/icon_1.png", ConfigManager.getInstance().getAssetUrl("icon_1"));
	}

	@Test
	public void expiryIsParsedAndPurgeKeepsTheLastEntry() throws Exception
	{
		ConfigManager manager = ConfigManager.getInstance();
		// storeConfig returns 0 when an expiry is present, the text null included, and 3 when
		// there is none; 2000-01-01 00:00:00Z becomes 946684800 seconds, and the record is named
		// config plus that number.
		assertEquals(0, manager.storeConfig("{\"expiry\":\"2000-01-01 00:00:00Z\"}", "e1"));
		assertEquals(0, manager.storeConfig("{\"expiry\":\"2001-01-01 00:00:00Z\"}", "e2"));
		assertEquals(0, manager.storeConfig("{\"expiry\":\"null\"}", "e3"));
		assertEquals(3, manager.storeConfig("{\"other\":1}", "e4"));
		assertEquals("946684800", ((Vector) ConfigManager.entries.elementAt(0)).elementAt(0));
		assertEquals("2145938400", ((Vector) ConfigManager.entries.elementAt(2)).elementAt(0));

		// Without the null-expiry entry both configs are past; purge removes the older one and its
		// record but keeps the last.
		ConfigManager.entries.removeElementAt(2);
		manager.purgeExpired();
		assertEquals(1, ConfigManager.entries.size());
		assertEquals("config978307200", ((Vector) ConfigManager.entries.elementAt(0)).elementAt(1));
		assertNull(GLLib.readRecord("config946684800"));
	}

	@Test
	public void configWithAWrongHashIsRefused() throws Exception
	{
		ConfigManager manager = ConfigManager.getInstance();
		manager.storeConfig(CURRENT, "e1");
		byte[] data = "{}".getBytes();
		// The block is a 4-byte length, the data and a 32-byte field that does not match the data;
		// written encrypted as the cached record, it is refused with -4 and no config.
		byte[] block = new byte[4 + data.length + 32];
		GLLib.writeInt(block, 0, data.length);
		GLLib.writeBytes(block, 4, data);
		GLLib.writeBytes(block, 4 + data.length, "0123456789abcdef0123456789abcdef".getBytes());
		GLLib.writeRecord((String) ((Vector) ConfigManager.entries.elementAt(0)).elementAt(1), GLLib.encrypt(block, null));
		assertNull(ConfigManager.loadCachedConfig());
		assertEquals(-4, ConfigManager.lastResult);
	}
}
