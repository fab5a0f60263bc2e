package com.solsatra.android.LATAM.GloftKZ32;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

/**
 * Exit button handler. It closes the activity, then relaunches into a cleared task carrying the
 * EXIT extra.
 */
final class ExitClickListener implements DialogInterface.OnClickListener
{
	private ActivityMessage activity;

	ExitClickListener(ActivityMessage paramActivityMessage)
	{
		this.activity = paramActivityMessage;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.activity.finish();
		this.activity.onDestroy();
		// Only below API 15, ym runs after a half-second pause. Any exception is swallowed.
		if (Build.VERSION.SDK_INT < 15)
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
		// 276856832 is 0x10808000, which is NEW_TASK | EXCLUDE_FROM_RECENTS | CLEAR_TASK.
		exitIntent.addFlags(276856832);
		exitIntent.putExtra("EXIT", true);
		this.activity.context.startActivity(exitIntent);
	}
}
