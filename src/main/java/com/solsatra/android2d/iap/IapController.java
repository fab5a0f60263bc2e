/*
 * Keeps the IAP flow's state and error code as static values shared by all callers, along with one
 * Session and one Shop that last for the whole process. setResult sets any state and getState
 * reads it; continueFlow jumps to STATE_SHOP and clears the error code. The class also hands out
 * the registered activity, the device language and the /iap/ path of shipped data.
 */
package com.solsatra.android2d.iap;

import android.app.Activity;

import com.solsatra.android2d.iap.utils.IapRequest;

import java.util.Locale;

/**
 * State of the IAP flow. Its state is the last result set: 4 waits for the player to choose a
 * country and operator, 11 ends the flow with an error code, and continueFlow moves on to 5, the
 * shop with the request built for the detected operator.
 */
public final class IapController
{
	public static final int STATE_SHOP = 5;

	private static int state;
	private static int errorCode;
	private static final Session session = new Session();
	private static final Shop shop = new Shop();
	/**
	 * Upper-casing with Locale.US turns "en" into "EN" on every device, even under a default
	 * locale with its own casing rules.
	 */
	public static String language = Locale.getDefault().getLanguage().toUpperCase(Locale.US);

	/** The purchase session: the request the shop offers. */
	public static final class Session
	{
		public IapRequest request;
	}

	/** The shop: which item types count as its currencies. */
	public static final class Shop
	{
		public String cashKey, coinKey;

		public void setCurrencyKeys(String cash, String coin)
		{
			cashKey = cash;
			coinKey = coin;
		}
	}

	public static int getState()
	{
		return state;
	}

	public static void setResult(int result)
	{
		state = result;
	}

	public static int getErrorCode()
	{
		return errorCode;
	}

	public static void setErrorCode(int code)
	{
		errorCode = code;
	}

	/** The operator is known and the request built: on to the shop. */
	public static void continueFlow()
	{
		state = STATE_SHOP;
		// Clearing the code stops a later check from seeing an earlier attempt's error.
		errorCode = 0;
	}

	public static Session getSession()
	{
		return session;
	}

	public static Shop getShop()
	{
		return shop;
	}

	public static Activity getActivity()
	{
		return javax.microedition.midlet.c.aqV;
	}

	public static String getLanguage()
	{
		return language;
	}

	/** Where the IAP data files shipped with the app are. */
	public static String resolvePath(String name)
	{
		return "/iap/" + name;
	}
}
