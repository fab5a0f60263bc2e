/*
 * Lazily creates one shared manager, but only once Analytics.getInstance() returns an instance;
 * until then GetManager returns null.
 */
package com.solsatra.android2d.tracking;

import com.solsatra.android.LATAM.GloftKZ32.Analytics;

/**
 * Hands game-side tracking to Analytics. There is a manager once Analytics is initialized.
 */
public final class TrackingManager
{
	private static TrackingManager manager;
	String trackingConfig;

	public static TrackingManager GetManager()
	{
		if (Analytics.getInstance() == null)
			return null;
		if (manager == null)
			manager = new TrackingManager();
		return manager;
	}

	/** The tracking settings of the CRM config, as JSON text. */
	public static void SetTrackingConfig(String config)
	{
		// Analytics must be set up first, since GetManager returns null before that.
		GetManager().trackingConfig = config;
	}

	public static void TrackEvent(int type, String[] params)
	{
		try
		{
			// Any exception, including the one raised when Analytics is not set up yet, is printed
			// and dropped rather than passed to the caller.
			Analytics.getInstance().addEvent(type, params);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
