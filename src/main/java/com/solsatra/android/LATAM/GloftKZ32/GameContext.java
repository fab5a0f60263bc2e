/*
 * buildEvent turns an id and its params into a QueuedEvent, Analytics.addEvent puts it on
 * eventQueue, and saveState drains the queue into the slot packages of SyncedDataStore. When a
 * slot holds no package, newPackage starts one with the header and an empty events array.
 */
package com.solsatra.android.LATAM.GloftKZ32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.TimeZone;
import java.util.UUID;

import javax.microedition.midlet.c;

/**
 * The tracker's state. Added events wait in eventQueue; saveState stores them as JSON in the
 * package of their slot (1 priority, 2 batched, 0 the rest) and hands each slot whose previous
 * package has been sent to EventSender as its async copy.
 */
final class GameContext
{
	static final int PROTO_VERSION = 1;

	final String ggi;
	boolean enabled = true;
	boolean sendingEnabled = true;
	boolean blocked;
	boolean eraseOnBlock;
	boolean ignoreBatching;
	long saveTime;
	final JSONObject eventConfig;
	final EventQueue eventQueue = new EventQueue();
	private final String clientId;
	private final String credential;
	private int token;

	GameContext(String clientId, String ggi, String credential, String config) throws JSONException
	{
		this.clientId = clientId;
		this.ggi = ggi;
		this.credential = credential;
		this.eventConfig = new JSONObject(config).getJSONObject("events");
		// The store is checked against PROTO_VERSION during construction, before any slot is read.
		SyncedDataStore.getInstance().checkVersion(PROTO_VERSION);
	}

	static String getGameVersion()
	{
		return c.b(c.aqU, "MIDlet-Version");
	}

	static boolean isFedEnabled()
	{
		return false;
	}

	static String getLocalTimestamp()
	{
		long now = System.currentTimeMillis();
		// Local time in seconds: the zone offset, including daylight time, is added to the UTC
		// milliseconds, so UTC+2 adds 7200 seconds.
		return "" + (now + TimeZone.getDefault().getOffset(now)) / 1000;
	}

	int getTimestamp()
	{
		return (int) (System.currentTimeMillis() / 1000);
	}

	String getProtoVer()
	{
		return "" + PROTO_VERSION;
	}

	String getClientId()
	{
		return clientId;
	}

	String getAid()
	{
		return credential;
	}

	String getImei()
	{
		return null;
	}

	String getSn()
	{
		return null;
	}

	String getGdid()
	{
		return null;
	}

	String getFedAccessToken()
	{
		return null;
	}

	/** A new number for each event of this session. */
	synchronized int getToken()
	{
		// Pre-increment, so the first token is 1.
		return ++token;
	}

	boolean isReady()
	{
		return !blocked;
	}

	void logError(int code, String message, String packageUuid)
	{
		Logger.logError(code + " " + message + " package " + packageUuid);
	}

	/**
	 * The event as stored: its type, its params by their "p" names ("INT:" and "FLOAT:" mark
	 * numbers; params beyond the event's list are not kept), ver and count, and a uuid.
	 */
	QueuedEvent buildEvent(int id, String[] params) throws JSONException
	{
		JSONObject conf = eventConfig.getJSONObject("" + id);
		JSONArray names = conf.getJSONArray("params");
		JSONObject data = new JSONObject();
		// Stops at the shorter of names and params: names without a param get no value.
		for (int i = 0; i < names.length() && i < params.length; i++)
		{
			String value = params[i];
			String name = names.getJSONObject(i).getString("p");
			// "INT:42" is stored as the number 42 and "FLOAT:1.5" as 1.5. A bad number after the
			// prefix throws NumberFormatException out of buildEvent, and a null param leaves its
			// name out.
			if (value != null && value.startsWith("INT:"))
				data.put(name, Integer.parseInt(value.substring(4)));
			else if (value != null && value.startsWith("FLOAT:"))
				data.put(name, Double.parseDouble(value.substring(6)));
			else
				data.put(name, value);
		}
		data.put("ver", getGameVersion());
		data.put("count", 1);
		// Events whose config has batch_size get type 2 and go to the batched slot; the rest get
		// type 0, and slotOf chooses 1 or 0 for them.
		QueuedEvent evt = new QueuedEvent(conf.has("batch_size") ? 2 : 0, id);
		evt.data = new JSONObject();
		evt.data.put("type", id);
		evt.data.put("data", data);
		evt.data.put("uuid", UUID.randomUUID().toString());
		return evt;
	}

	private int slotOf(QueuedEvent evt)
	{
		if (evt.type == 2)
			return 2;
		// Type 0 goes to slot 1 only when the event's config has prio 1; an id missing from
		// eventConfig goes to slot 0.
		return eventConfig.optJSONObject("" + evt.id) != null && eventConfig.optJSONObject("" + evt.id).optInt("prio") == 1 ? 1 : 0;
	}

	private Message newPackage() throws JSONException
	{
		JSONObject header = new JSONObject();
		header.put("ggi", ggi);
		header.put("proto_ver", PROTO_VERSION);
		header.put("glot_rev", "314");
		header.put("ver", getGameVersion());
		header.put("platform", "android");
		header.put("uuid", UUID.randomUUID().toString());
		// Every new package repeats these header fields, with client_id and aid encoded by
		// Encoder.
		header.put("client_id", Encoder.encode(clientId));
		header.put("aid", Encoder.encode(credential));
		header.put("events", new JSONArray());
		return new Message(header.toString());
	}

	/**
	 * Stores the waiting events, then moves each stored slot whose async copy is gone; once the
	 * server asked for an erase, the async copies are then deleted.
	 */
	synchronized void saveState()
	{
		SyncedDataStore store = SyncedDataStore.getInstance();
		QueuedEvent evt;
		while ((evt = eventQueue.poll()) != null)
		{
			// Marker events carry no data and are dropped here without being stored.
			if (evt.data == null)
				continue;
			try
			{
				int slot = slotOf(evt);
				Message msg = store.loadSlot(slot);
				if (msg == null)
					msg = newPackage();
				// Appends to the stored package or a fresh one and writes it back, so each event
				// is saved one at a time.
				msg.data.getJSONArray("events").put(evt.data);
				SyncedDataStore.saveSlot(msg, slot);
			} catch (JSONException e)
			{
				Logger.logException(e);
			}
		}
		// Slots 0 to 2 are the three slots slotOf can return.
		for (int slot = 0; slot < 3; slot++)
		{
			if (!store.hasAsyncSlot(slot))
				store.takeSlot(slot);
			if (blocked && eraseOnBlock)
				store.clearAsync(slot);
		}
		saveTime = System.currentTimeMillis();
	}
}
