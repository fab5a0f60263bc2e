/*
 * Holds the items of a config's offline array and a DualBuffer of price checks. initialize resets
 * the buffer and checks into its left side, while refresh checks into its right side. Both rebuild
 * the item list through load.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

/**
 * The offline items store: the items a config lists under "offline", each with its price checked.
 * initialize fills it from a config; refresh takes a newer config's items and prices.
 */
public final class OfflineItems
{
	private static OfflineItems instance;

	final ItemList items = new ItemList();
	final DualBuffer prices = new DualBuffer();

	public static OfflineItems getInstance()
	{
		if (instance == null)
			instance = new OfflineItems();
		return instance;
	}

	/** 0, or -34 when the config's item list cannot be read; a config without one has no items. */
	public int initialize(String config)
	{
		prices.reset();
		return load(config, prices.left);
	}

	public int refresh(String config)
	{
		return load(config, prices.right);
	}

	private int load(String config, PriceCheckBatch batch)
	{
		CrmJson json = new CrmJson(config);
		// Emptied first, so a config without offline entries leaves no items, and a failure
		// partway keeps the items read so far.
		items.items.removeAllElements();
		if (!json.has(CrmKeys.OFFLINE))
			return 0;
		try
		{
			CrmJson[] list = json.getArray(CrmKeys.OFFLINE);
			for (int i = 0; i < list.length; i++)
			{
				CrmJson item = list[i];
				items.items.addElement(new ItemRecord(item.getString(CrmKeys.ITEM), item.getInt(CrmKeys.QUANTITY),
						(String) item.getValue(CrmKeys.ICON), (String) item.getValue("description"), (String) item.getValue(CrmKeys.DATA)));
			}
			// The result is the batch's own code, given once every item is listed.
			return batch.checkAll(list);
		} catch (Exception e)
		{
			return -34;
		}
	}
}
