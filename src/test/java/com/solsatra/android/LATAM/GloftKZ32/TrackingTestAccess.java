/*
 * Gives tests in any package the tracking events kept for one slot, reading both stored messages
 * of that slot in order and skipping a missing one, and a way to stop the running sender so its
 * thread ends with the test.
 */
package com.solsatra.android.LATAM.GloftKZ32;

import org.json.JSONArray;

/** What tracking stored, for tests in other packages too. */
public final class TrackingTestAccess
{
	/** The events stored in a slot: those handed to the sender, then those still waiting. */
	public static JSONArray events(int slot) throws Exception
	{
		JSONArray all = new JSONArray();
		for (Message msg : new Message[] {SyncedDataStore.getInstance().loadAsyncSlot(slot), SyncedDataStore.getInstance().loadSlot(slot)})
		{
			for (int i = 0; msg != null && i < msg.getEventCount(); i++)
				all.put(msg.data.getJSONArray("events").get(i));
		}
		return all;
	}

	public static void stopSending()
	{
		if (Analytics.getInstance() != null)
			Analytics.getInstance().sender.stopSending();
	}
}
