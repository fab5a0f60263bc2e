/*
 * A plain field bag with no behavior; every field starts at zero or null.
 */
package com.solsatra.android.LATAM.GloftKZ32;

/**
 * The values of one tracking event; which fields count depends on eventId.
 */
final class TrackingEvent
{
	int eventId;
	String countryCode, currencyCode, packName, transactionId, storeCertificate;
	int iapAction, pricePromoPercentage, quantityPromoId, purchaseLocation;
	float pricePaid;
	int trialsNumber;
	int screenFrom, screenTo;
	int userAge, userAgeGroup;
}
