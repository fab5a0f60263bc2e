/*
 * Holds one limit's interval, which FrequencyCap reads from its record.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

public final class LimitWindow {
	public int interval;
}
