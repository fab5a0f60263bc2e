/*
 * onCancel clears UpdateManager.updateAvailable and calls aqU.yo() only when the status is 2 or 3;
 * resumeDownload always calls it.
 */
package com.solsatra.android.LATAM.GloftKZ32;

public class DownloadCallback
{
	DownloadCallback(CallbackOwner owner)
	{
	}

	public void onCancel()
	{
		UpdateManager.updateAvailable = false;
		if ((UpdateManager.getStatus() == 2) || (UpdateManager.getStatus() == 3))
			javax.microedition.midlet.c.aqU.yo();
	}

	public void resumeDownload()
	{
		javax.microedition.midlet.c.aqU.yo();
	}
}
