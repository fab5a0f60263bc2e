/*
 * A plain mutable holder; GameContext's buildEvent and saveState set and read type, id and data
 * directly.
 */
package com.solsatra.android.LATAM.GloftKZ32;

import org.json.JSONObject;

/**
 * An event waiting to be stored: type 0 goes to the slot its event's priority says, type 2 back to
 * the batched slot. An event with no data only marks a point in the queue.
 */
final class QueuedEvent
{
	int type;
	int id;
	JSONObject data;

	QueuedEvent()
	{
	}

	QueuedEvent(int type, int id)
	{
		this.type = type;
		this.id = id;
	}

	@Override
	public String toString()
	{
		// Prints as type:id:data, for example 2:5:null for a marker.
		return type + ":" + id + ":" + data;
	}
}
