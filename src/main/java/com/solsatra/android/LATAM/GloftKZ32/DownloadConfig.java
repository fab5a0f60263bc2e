/*
 * Holds static download flags and a relative download directory; the three flags without
 * initializers start as false.
 */
package com.solsatra.android.LATAM.GloftKZ32;

public final class DownloadConfig
{
	public static boolean downloadEnabled;
	public static boolean downloadPaused;
	public static boolean downloadFailed;
	public static String downloadPath = "/Android/data/com.solsatra.android/files/download/";
	public static boolean downloadStarted = false;
}
