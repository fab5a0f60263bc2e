/*
 * Public static fields shared by every reader; both tracking values stay "N/A" until set.
 */
package com.solsatra.android.LATAM.GloftKZ32;

/**
 * SMS purchase state: whether this copy is the paid version, and the tracking id and code of its
 * purchase.
 */
public final class SMS
{
	public static boolean isPaidVersion;
	public static String trackingId = "N/A";
	public static String trackingCode = "N/A";
}
