/*
 * A static flag set directly; TrackingEventsTest sets it to switch visit events to their
 * free-version form.
 */
package com.solsatra.android2d.igp;

/**
 * In-game promotion settings: whether this is the free version of the game.
 */
public final class IGPConfig
{
	public static boolean isFreeVersion;
}
