/*
 * Mutable public statics shared across the game. The shop writes the price, transaction key,
 * certificate and package name, and readers use the getters. anonymousId is a random UUID made
 * once per process, so it changes on every start. loginInProgress is true only between
 * onLoginStarted and onLoginFinished.
 */
package com.solsatra.android.LATAM.GloftKZ32;

import java.util.UUID;

import javax.microedition.midlet.c;

/**
 * Game-wide values the wrapper reads: the last purchase the shop recorded, the ids tracking sends,
 * and the login state of the social network.
 */
public final class GameConfig
{
	/** Shop texts by index; 16 is the currency of the last purchase. */
	public static String[] strings = new String[32];
	public static float pricePaid;
	public static String transactionKey = "";
	public static String storeCertificate = "";
	public static String packageName = "";
	public static boolean hasPromoPrice;
	public static PriceInfo priceInfo = new PriceInfo();
	public static String anonymousId = UUID.randomUUID().toString();
	public static boolean loginInProgress;

	/** A price as the shop shows it. */
	public static final class Price
	{
		public float value;

		/** The price with two decimals, in the device's format, at most maxLength characters. */
		public String getFormatted(int maxLength)
		{
			// %.2f uses the default locale, so 3.5 gives "3.50" or "3,50". The cut keeps the
			// leftmost characters, so 1234.56 with maxLength 5 gives "1234.".
			String text = String.format("%.2f", value);
			return text.length() > maxLength ? text.substring(0, maxLength) : text;
		}
	}

	/** The standard and promotional price of the last purchase. */
	public static final class PriceInfo
	{
		public final Price standard = new Price();
		public final Price promo = new Price();

		public Price getStandardPrice()
		{
			return standard;
		}

		public Price getPromoPrice()
		{
			return promo;
		}
	}

	public static String getString(int index)
	{
		// index must be from 0 to 31; any other index makes the array access throw.
		return strings[index];
	}

	public static float getPricePaid()
	{
		return pricePaid;
	}

	public static String getTransactionKey()
	{
		return transactionKey;
	}

	public static String getPackageName()
	{
		return packageName;
	}

	/** The game's id on the tracking server (GGI in the app properties). */
	public static String getAnalyticsKey()
	{
		return c.b(c.aqU, "GGI");
	}

	public static void onLoginStarted()
	{
		loginInProgress = true;
	}

	public static void onLoginFinished()
	{
		loginInProgress = false;
	}
}
