/*
 * Handles the exit button. It finishes the activity and, on older releases, waits and calls a
 * midlet routine. It then starts ActivityClearTask in a new, cleared task that is kept out of
 * recents.
 */
package com.solsatra.android.LATAM.GloftKZ32;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

final class ExitClickListener implements DialogInterface.OnClickListener
{
	private ActivityMessage activity;

	ExitClickListener(ActivityMessage activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.activity.finish();
		this.activity.onDestroy();
		// Only below API 15 does it wait 500 ms and then call aqU.ym(); an interrupt or any other
		// exception skips that call.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
		{
			try
			{
				Thread.sleep(500L);
				javax.microedition.midlet.c.aqU.ym();
			} catch (Exception e)
			{
			}
		}
		// Clear the task through ActivityClearTask so the application exits
		Intent exitIntent = new Intent(this.activity.context, ActivityClearTask.class);
		exitIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		exitIntent.putExtra("EXIT", true);
		this.activity.context.startActivity(exitIntent);
	}
}
