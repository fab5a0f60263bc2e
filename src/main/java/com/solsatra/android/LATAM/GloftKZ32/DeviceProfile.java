/*
 * Holds a device description string and an id array as shared static fields.
 */
package com.solsatra.android.LATAM.GloftKZ32;

public final class DeviceProfile {
	public static String deviceSpec = "resolution|320240 chipset|MT6253 touch|1";
	public static String[] deviceIds = { "1146", "1146", "1146" };
}
