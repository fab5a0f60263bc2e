package com.solsatra.android2d.popuplibs;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the popup library (an ad service, not rebuilt here): it keeps the popup ids whose
 * assets it is asked to download and downloads nothing.
 */
public final class PopUpsControl
{
	private static PopUpsControl instance;
	public final List<String> requested = new ArrayList<String>();

	public static PopUpsControl GetInstance()
	{
		if (instance == null)
			instance = new PopUpsControl();
		return instance;
	}

	public void DownloadPopUpsAsset(String popupId)
	{
		requested.add(popupId);
	}
}
