package com.solsatra.android2d.glads;

/**
 * Stand-in for the ad library (an ad service, not rebuilt here): it keeps the settings it is given
 * and shows no ads.
 */
public final class GLAds
{
	public static boolean trackingEnabled, bannerCaching, fullscreenCaching;
	public static String userTags;

	public static void EnableTracking(boolean enabled)
	{
		trackingEnabled = enabled;
	}

	public static void EnableBannerCaching(boolean enabled)
	{
		bannerCaching = enabled;
	}

	public static void EnableFullscreenCaching(boolean enabled)
	{
		fullscreenCaching = enabled;
	}

	public static void SetUserTags(String tags)
	{
		userTags = tags;
	}
}
