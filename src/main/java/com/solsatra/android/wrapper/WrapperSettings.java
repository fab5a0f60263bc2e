/*
 * Static fields with no logic. GameLauncher reads updateCheckEnabled and trackingEnabled, and
 * ClientInfo reads gameCode and operatorCode. Each field keeps the Java default (false, 0 or null)
 * until the launcher sets it, so a setting read before then is off.
 */
package com.solsatra.android.wrapper;

/**
 * The wrapper settings the launcher fills before the game starts.
 */
public final class WrapperSettings
{
	public static String screenOrientation;
	public static boolean singleAxisAutoAlign, multipleAxisAutoAlign;
	public static boolean keepScreenOn, debugEnabled, lowMemoryMode, showFps, pauseOnFocusLoss, cloudSaveEnabled;
	public static boolean soundEnabled, vibrationEnabled;
	public static String region;
	public static boolean billingEnabled, trackingEnabled;
	public static String gameCode, operatorCode, shopCode;
	public static boolean onlineEnabled, offlineOnly;
	public static String wrapperVersion;
	public static boolean updateCheckEnabled;
	public static int buildType;
	public static boolean useHdAssets, useGamepad, usePhysicalKeyboard, useMultitouch, configApplied;
	public static int startupDelay;
	public static boolean kitKatOrNewer;
	public static boolean splashEnabled;
	public static String referrer, campaignId;
	public static boolean exitToHome;
}
