/*
 * Keeps one tracker instance. initialize builds a GameContext, saves its state once, publishes the
 * instance and only then starts the sender, so getInstance is already non-null while sending runs.
 * addEvent saves right after enqueuing, so each event reaches the slot files at once.
 */
package com.solsatra.android.LATAM.GloftKZ32;

import java.util.UUID;

/**
 * The tracker: initialize sets it up with the event definitions and starts the EventSender that
 * sends the stored events.
 */
public final class Analytics
{
	private static Analytics instance;

	final GameContext context;
	final EventSender sender;

	private Analytics(GameContext context)
	{
		this.context = context;
		this.sender = new EventSender(context);
	}

	public static void initialize(String clientId, String analyticsKey, String credential, String eventConfig)
	{
		// Any failure, such as malformed eventConfig JSON, is logged and leaves instance as it
		// was, either the previous tracker or null.
		try
		{
			Analytics analytics = new Analytics(new GameContext(clientId, analyticsKey, credential, eventConfig));
			analytics.context.saveState();
			instance = analytics;
			analytics.sender.startSending();
		} catch (Exception e)
		{
			Logger.logException(e);
		}
	}

	/** Null until initialize succeeds. */
	public static Analytics getInstance()
	{
		return instance;
	}

	/** Stores an event of a type eventConfig defines, its params in the order of its "params". */
	public void addEvent(int id, String[] params) throws org.json.JSONException
	{
		context.eventQueue.enqueue(context.buildEvent(id, params), true);
		context.saveState();
	}

	public String createTransactionId(String clientId, String key)
	{
		// A name-based UUID of clientId:key:milliseconds, so the same inputs within one
		// millisecond give the same id.
		return UUID.nameUUIDFromBytes((clientId + ":" + key + ":" + System.currentTimeMillis()).getBytes()).toString();
	}
}
