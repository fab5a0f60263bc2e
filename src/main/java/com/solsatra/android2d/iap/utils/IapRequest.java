/*
 * Collects one purchase request: public fields for its ids and country, texts keyed by name, and
 * items in the order they were added. addText replaces any text already under the same key, while
 * addItem keeps duplicates.
 */
package com.solsatra.android2d.iap.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A purchase request: its texts, flow, platform, country and the items it offers.
 */
public final class IapRequest
{
	public String requestId;
	public int flowId;
	public String platformId;
	public String countryCode;
	public final LinkedHashMap<String, String> texts = new LinkedHashMap<String, String>();
	public final ArrayList<IapItem> items = new ArrayList<IapItem>();

	public void addText(String key, String text)
	{
		texts.put(key, text);
	}

	public void addItem(IapItem item)
	{
		items.add(item);
	}
}
