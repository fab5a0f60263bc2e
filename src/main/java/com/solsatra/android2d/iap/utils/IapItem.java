/*
 * Holds one purchasable item of an IapRequest, filled through setters for its id, type, billing,
 * billing type and string params. getTracker hands out a Tracker made together with the item.
 * Params keep the order they were first put in; a key put twice keeps its first position with the
 * newer value.
 */
package com.solsatra.android2d.iap.utils;

import com.solsatra.android2d.iap.billings.Billing;

import java.util.LinkedHashMap;

/**
 * An item a request offers: its id, type, billing and params, and the tracker of its purchase.
 */
public final class IapItem
{
	private String id;
	public String type;
	public Billing billing;
	public int billingType;
	public final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
	/**
	 * Made once with the item, so every call to getTracker returns this same Tracker.
	 */
	private final Tracker tracker = new Tracker();

	/** Tracks the purchase of the item by its id. */
	public static final class Tracker
	{
		public String itemId;

		public void setItemId(String id)
		{
			itemId = id;
		}
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setBilling(Billing billing)
	{
		this.billing = billing;
	}

	public void setBillingType(int billingType)
	{
		this.billingType = billingType;
	}

	public void putParam(String key, String value)
	{
		params.put(key, value);
	}

	public Tracker getTracker()
	{
		return tracker;
	}
}
