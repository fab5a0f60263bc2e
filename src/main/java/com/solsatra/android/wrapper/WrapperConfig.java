/*
 * Looks up the IAP-PLATFORM-ID app property the same way Config.server looks up server addresses.
 */
package com.solsatra.android.wrapper;

/**
 * Build-time IAP settings of the wrapper.
 */
public final class WrapperConfig
{
	/** The IAP platform id from the app properties (IAP-PLATFORM-ID); null when not set. */
	public static String getPlatformId()
	{
		return javax.microedition.midlet.c.b(javax.microedition.midlet.c.aqU, "IAP-PLATFORM-ID");
	}
}
