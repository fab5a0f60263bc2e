/*
 * Checks how CrmPopupManager turns a config into sorted actions, popup requests, ad settings and
 * tracking events, and how it saves and restores per-action state. The singleton, its initialized
 * flag, the last sent tags and the action list are statics that persist between tests, so
 * resetManager clears them through TestApp and reflection, and ConfigManagerTest reuses it. reset
 * writes state to the CRMActionData record and configure reads it back.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.LATAM.GloftKZ32.TrackingEvents;
import com.solsatra.android.LATAM.GloftKZ32.TrackingTestAccess;
import com.solsatra.android2d.glads.GLAds;
import com.solsatra.android2d.popuplibs.PopUpsControl;
import com.solsatra.testing.MidletTestRunner;
import com.solsatra.testing.TestApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Vector;

import javax.microedition.midlet.c;

@RunWith(MidletTestRunner.class)
public class CrmPopupManagerTest
{
	/**
	 * Three actions with priorities 5, 1 and 3, two of them showing pop1; p1 is in fatigue group
	 * fg1, and the tracking and ads parts switch on ad settings.
	 */
	static final String CONFIG = "{\"tags\":[\"c\",\"a\",\"b\"],"
			+ "\"fatigue_groups\":[{\"name\":\"fg1\",\"limit\":[{\"max\":2,\"interval\":60}]}],"
			+ "\"pointcut_actions\":["
			+ "{\"id\":\"p1\",\"campaign_id\":\"c1\",\"priority\":5,\"crm_action_type\":\"popup\",\"popup_id\":\"pop1\",\"fatigue_group\":\"fg1\",\"ratio\":\"1\"},"
			+ "{\"id\":\"p2\",\"priority\":1,\"crm_action_type\":\"popup\",\"popup_id\":\"pop1\",\"ratio\":\"1\"},"
			+ "{\"id\":\"f1\",\"priority\":3,\"crm_action_type\":\"show_ad\",\"ratio\":\"1\"}],"
			+ "\"tracking\":{\"track_ads_flow\":{\"enabled\":true}},\"ads\":{\"tags\":\"sports\"}}";

	static void resetManager() throws Exception
	{
		TestApp.setStatic(CrmPopupManager.class, "instance", null);
		TestApp.setStatic(CrmPopupManager.class, "initialized", false);
		TestApp.setStatic(CrmPopupManager.class, "lastTags", "");
		((Vector) getStatic("actions")).removeAllElements();
		// Popups requested by an earlier test would break the exact list checks.
		PopUpsControl.GetInstance().requested.clear();
	}

	private static Object getStatic(String name) throws Exception
	{
		java.lang.reflect.Field f = CrmPopupManager.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	@Before
	public void setUp() throws Exception
	{
		TestApp.createActivity();
		c.aqU = new c();
		resetManager();
	}

	@Test
	public void configureKeepsActionsInPriorityOrderAndQueuesPopupsOnce() throws Exception
	{
		CrmPopupManager manager = CrmPopupManager.getInstance();
		assertEquals(0, manager.configure(CONFIG, false));
		Vector actions = (Vector) getStatic("actions");
		assertEquals(3, actions.size());
		// Actions are kept in ascending priority, 1, 3 then 5; pop1 is requested and written to
		// CRMPopup once though two actions name it, and still once after reset and a second
		// configure.
		assertEquals(1, ((AdPolicy) actions.elementAt(0)).getPriority());
		assertEquals(3, ((AdPolicy) actions.elementAt(1)).getPriority());
		assertEquals(5, ((AdPolicy) actions.elementAt(2)).getPriority());
		assertEquals("[pop1]", PopUpsControl.GetInstance().requested.toString());
		assertEquals("{\"data\":[{\"json\":\"pop1\"}]}", new String(GLLib.loadRecord("CRMPopup")));
		manager.reset();
		manager.configure(CONFIG, false);
		assertEquals("{\"data\":[{\"json\":\"pop1\"}]}", new String(GLLib.loadRecord("CRMPopup")));
		// The show_ad action turns on fullscreen caching, and the tracking and ads parts set
		// tracking and the user tags.
		assertTrue(GLAds.fullscreenCaching);
		assertTrue(GLAds.trackingEnabled);
		assertEquals("sports", GLAds.userTags);
	}

	@Test
	public void tagsAreSentSortedAndOnlyOnce() throws Exception
	{
		// The anonymous id is sent first; the sender is stopped in finally so its thread does not
		// outlive the test.
		TrackingEvents.sendAnonymousId();
		try
		{
			CrmPopupManager manager = CrmPopupManager.getInstance();
			manager.configure(CONFIG, true);
			manager.reset();
			manager.configure(CONFIG, true);
			JSONArray events = TrackingTestAccess.events(0);
			assertEquals(1, events.length());
			JSONObject event = events.getJSONObject(0);
			// Configuring twice with the same tags sends one event, its tags sorted and joined by
			// a comma and space; 51852 is the type the test expects.
			assertEquals(51852, event.getInt("type"));
			assertEquals("a, b, c", event.getJSONObject("data").getString("campaign_list"));
		} finally
		{
			TrackingTestAccess.stopSending();
		}
	}

	@Test
	public void resetSavesStateAndConfigureRestoresKnownGroups() throws Exception
	{
		// The saved state names fg1, which the config has, and gone, which it lacks; after
		// configure and reset only fg1 with its impressions remains, along with p1's impressions.
		String saved = "{\"data\":[{\"id\":\"p1\",\"impressions\":[5,9]}],"
				+ "\"fatigue_groups\":[{\"GroupName\":\"fg1\",\"ImpressionArray\":[\"100\",\"200\"]},{\"GroupName\":\"gone\",\"ImpressionArray\":[\"1\"]}]}";
		GLLib.saveRecord("CRMActionData", saved.getBytes());
		CrmPopupManager manager = CrmPopupManager.getInstance();
		manager.configure(CONFIG, false);
		manager.reset();
		JSONObject state = new JSONObject(new String(GLLib.loadRecord("CRMActionData")));
		JSONArray groups = state.getJSONArray("fatigue_groups");
		assertEquals(1, groups.length());
		assertEquals("[\"100\",\"200\"]", groups.getJSONObject(0).getJSONArray("ImpressionArray").toString());
		assertEquals(1, state.getJSONArray("data").length());
		assertEquals("p1", state.getJSONArray("data").getJSONObject(0).getString("id"));
		assertEquals("[5,9]", state.getJSONArray("data").getJSONObject(0).getJSONArray("impressions").toString());
	}

	private static int load(String json)
	{
		return new AdPolicy().load(new CrmJson(json));
	}

	@Test
	public void adPolicyChecksEachTypesFields()
	{
		// Each action needs id, ratio and crm_action_type plus its type's fields: popup_id for
		// popup, item and a digits-only quantity for give_object, tags for add_tags; launch_url,
		// log_event as given and a limit without max end with -34.
		assertEquals(0, load("{\"id\":\"a\",\"ratio\":\"1\",\"crm_action_type\":\"popup\",\"popup_id\":\"x\"}"));
		assertEquals(-34, load("{\"id\":\"a\",\"ratio\":\"1\",\"crm_action_type\":\"popup\"}"));
		assertEquals(-34, load("{\"ratio\":\"1\",\"crm_action_type\":\"popup\",\"popup_id\":\"x\"}"));
		assertEquals(-34, load("{\"id\":\"a\",\"crm_action_type\":\"popup\",\"popup_id\":\"x\"}"));
		assertEquals(-34, load("{\"id\":\"a\",\"ratio\":\"1\"}"));
		assertEquals(0, load("{\"id\":\"a\",\"ratio\":\"1\",\"crm_action_type\":\"give_object\",\"item\":\"gem\",\"quantity\":\"42\"}"));
		assertEquals(-34, load("{\"id\":\"a\",\"ratio\":\"1\",\"crm_action_type\":\"give_object\",\"item\":\"gem\",\"quantity\":\"4a\"}"));
		assertEquals(-34, load("{\"id\":\"a\",\"ratio\":\"1\",\"crm_action_type\":\"launch_url\"}"));
		assertEquals(-34, load("{\"id\":\"a\",\"ratio\":\"1\",\"crm_action_type\":\"add_tags\"}"));
		assertEquals(0, load("{\"id\":\"a\",\"ratio\":\"1\",\"crm_action_type\":\"add_tags\",\"tags\":[\"x\",\"y\"]}"));
		assertEquals(-34, load("{\"id\":\"a\",\"ratio\":\"1\",\"crm_action_type\":\"log_event\",\"log_name\":\"n\",\"log\":\"l\"}"));
		assertEquals(-34, load("{\"id\":\"a\",\"ratio\":\"1\",\"limit\":[{\"interval\":5}]}"));

		AdPolicy policy = new AdPolicy();
		policy.load(new CrmJson("{\"id\":\"a\",\"ratio\":\"1\",\"crm_action_type\":\"add_tags\",\"tags\":[\"x\",\"y\"],\"priority\":2}"));
		// Tags are stored joined by a dash, and an action with no priority group gets
		// default_prio_group.
		assertEquals("x-y", policy.getStore().get("tags"));
		assertEquals("default_prio_group", policy.getStore().get("priority_group"));
	}
}
