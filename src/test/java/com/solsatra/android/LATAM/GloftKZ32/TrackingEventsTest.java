/*
 * Checks what each TrackingEvents call stores: the event type, its data, and the slot that holds
 * it. Trials and age go to slot 0, pack purchases to slot 1 and screen visits to slot 2. setUp
 * clears the Analytics instance, the previous screen and both version flags, so each test starts
 * before sendAnonymousId with no visit pending.
 */
package com.solsatra.android.LATAM.GloftKZ32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.solsatra.android2d.igp.IGPConfig;
import com.solsatra.testing.MidletTestRunner;
import com.solsatra.testing.TestApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import javax.microedition.midlet.c;

/** Events reach their slot; no tracking server runs here, so they stay there. */
@RunWith(MidletTestRunner.class)
public class TrackingEventsTest
{
	@Before
	public void setUp() throws Exception
	{
		TestApp.createActivity();
		c.aqU = new c();
		TestApp.setStatic(Analytics.class, "instance", null);
		TestApp.setStatic(TrackingEvents.class, "previousScreen", -1);
		IGPConfig.isFreeVersion = false;
		SMS.isPaidVersion = false;
	}

	@After
	public void tearDown()
	{
		TrackingTestAccess.stopSending();
	}

	private static JSONArray events(int slot) throws Exception
	{
		return TrackingTestAccess.events(slot);
	}

	private static JSONObject onlyEvent(int slot, int type) throws Exception
	{
		JSONArray events = events(slot);
		assertEquals(1, events.length());
		assertEquals(type, events.getJSONObject(0).getInt("type"));
		return events.getJSONObject(0).getJSONObject("data");
	}

	@Test
	public void nothingIsStoredBeforeSendAnonymousId() throws Exception
	{
		// Tracking before sendAnonymousId neither creates Analytics nor stores anything; the
		// instance appears only after sendAnonymousId.
		TrackingEvents.trackTrial(1);
		assertNull(Analytics.getInstance());
		assertEquals(0, events(0).length());
		TrackingEvents.sendAnonymousId();
		assertNotNull(Analytics.getInstance());
	}

	@Test
	public void trackTrialStoresTrialsEvent() throws Exception
	{
		TrackingEvents.sendAnonymousId();
		TrackingEvents.trackTrial(3);
		JSONObject data = onlyEvent(0, 205737);
		assertEquals(3, data.getInt("trials_number"));
		assertEquals("1.2.1", data.getString("ver"));
		assertEquals(1, data.getInt("count"));
	}

	@Test
	public void trackUserAgeStoresDemographics() throws Exception
	{
		TrackingEvents.sendAnonymousId();
		TrackingEvents.trackUserAge(30, 2);
		assertEquals(30, onlyEvent(0, 187101).getInt("user_age"));
	}

	@Test
	public void screenChangesStoreVisitsBetweenMappedScreens() throws Exception
	{
		TrackingEvents.sendAnonymousId();
		// The first mapped screen stores nothing because it has no previous screen. The unmapped
		// 12345 neither stores a visit nor replaces the previous screen, so the visit then
		// recorded runs from 205774 to 205775.
		TrackingEvents.onScreenChanged(R.layout.layout_sms_buy_menu);
		assertEquals(0, events(2).length());
		TrackingEvents.onScreenChanged(12345);
		assertEquals(0, events(2).length());
		TrackingEvents.onScreenChanged(R.layout.layout_sms_sending);
		JSONObject data = onlyEvent(2, 51909);
		assertEquals(205774, data.getInt("screen_from"));
		assertEquals(205775, data.getInt("screen_to"));
	}

	@Test
	public void freeVersionVisitsLeadWithTheSmsTrackingFields() throws Exception
	{
		TrackingEvents.sendAnonymousId();
		IGPConfig.isFreeVersion = true;
		TrackingEvents.onScreenChanged(R.layout.layout_sms_buy_menu);
		TrackingEvents.onScreenChanged(R.layout.layout_carrier_selection);
		// In the free version, while unpaid, screen_from holds "N/A"; once paid, it holds
		// SMS.trackingId instead, as the second stored visit shows.
		assertEquals("N/A", onlyEvent(2, 51909).getString("screen_from"));

		SMS.isPaidVersion = true;
		SMS.trackingId = "T-77";
		TrackingEvents.onScreenChanged(R.layout.layout_country_selection);
		assertEquals("T-77", events(2).getJSONObject(1).getJSONObject("data").getString("screen_from"));
	}

	@Test
	public void trackPackPurchaseStoresPriorityPurchaseWithPromoPercentage() throws Exception
	{
		TrackingEvents.sendAnonymousId();
		GameConfig.strings[16] = "MXN";
		GameConfig.pricePaid = 7.5F;
		GameConfig.packageName = "cash_s";
		GameConfig.storeCertificate = "CERT";
		// With a standard price of 10 and a promo price of 7.5, the expected promo percentage 25
		// matches (10 - 7.5) / 10 as a percentage.
		GameConfig.hasPromoPrice = true;
		GameConfig.priceInfo.standard.value = 10F;
		GameConfig.priceInfo.promo.value = 7.5F;
		TrackingEvents.trackPackPurchase();
		JSONObject data = onlyEvent(1, 51806);
		assertEquals("MXN", data.getString("currency_code"));
		assertEquals("cash_s", data.getString("pack_name"));
		assertEquals(7.5, data.getDouble("price_paid"), 0.001);
		assertEquals(25, data.getInt("price_promo_percentage"));
		assertEquals(EventConfig.QUANTITY_PROMO_2X, data.getInt("quantity_promo_percentage"));
		assertEquals(0, data.getInt("purchase_location"));
		assertEquals("CERT", data.getString("store_certificate"));
		// Only the transaction id's length is checked, at 36 characters, not its value.
		assertEquals(36, data.getString("transaction_id").length());
	}
}
