/*
 * Finishes itself in onCreate when the starting intent's EXIT extra is true; otherwise it stays
 * open as an empty activity.
 */
package com.solsatra.android.LATAM.GloftKZ32;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started in a cleared task with the EXIT extra, it finishes at once and so closes the app's task.
 */
public class ActivityClearTask extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getIntent().getBooleanExtra("EXIT", false))
			finish();
	}
}
