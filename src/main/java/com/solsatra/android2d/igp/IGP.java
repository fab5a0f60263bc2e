/*
 * A single static flag that any code reads or sets directly; it starts false.
 */
package com.solsatra.android2d.igp;

/**
 * In-game promotion state: whether its screen is showing.
 */
public final class IGP
{
	public static boolean isActive;
}
