/*
 * Holds two PriceCheckBatch objects. reset replaces both with new instances instead of changing
 * the old ones.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

public final class DualBuffer
{
	PriceCheckBatch left;
	PriceCheckBatch right;

	public DualBuffer()
	{
		left = new PriceCheckBatch();
		right = new PriceCheckBatch();
	}

	public final void reset()
	{
		left = new PriceCheckBatch();
		right = new PriceCheckBatch();
	}
}
