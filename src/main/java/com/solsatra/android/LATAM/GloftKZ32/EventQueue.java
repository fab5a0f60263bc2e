/*
 * A FIFO shared by the event adder and saveState. enqueue and poll lock the same monitor, so one
 * thread can add events while another drains them.
 */
package com.solsatra.android.LATAM.GloftKZ32;

import java.util.LinkedList;

/**
 * Events waiting for GameContext.saveState to store them in their slots.
 */
final class EventQueue
{
	private final LinkedList<QueuedEvent> events = new LinkedList<QueuedEvent>();

	/** back puts the event behind those waiting, otherwise it goes first. */
	synchronized void enqueue(QueuedEvent evt, boolean back)
	{
		if (back)
			events.addLast(evt);
		else
			events.addFirst(evt);
	}

	synchronized QueuedEvent poll()
	{
		// Null when no event is waiting.
		return events.poll();
	}
}
