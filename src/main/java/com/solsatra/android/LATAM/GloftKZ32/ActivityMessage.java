/*
 * onCreate builds a non-cancelable themed dialog from the intent's message extra, with the app
 * name as its title, and shows it. onDestroy dismisses it so the dialog does not outlive its
 * activity.
 */
package com.solsatra.android.LATAM.GloftKZ32;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Shows the message it is started with (extra "message") and an Exit button that closes the
 * game.
 */
public class ActivityMessage extends Activity
{
	Context context;
	ThemedDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		DialogBuilder builder = new DialogBuilder(this);
		builder.title = getString(R.string.MIDlet_Name);
		builder.message = getIntent().getStringExtra("message");
		builder.positiveButtonText = "Exit";
		builder.positiveListener = new ExitClickListener(this);
		builder.cancelable = false;
		dialog = builder.create();
		dialog.show();
	}

	@Override
	protected void onDestroy()
	{
		// Guarded because onDestroy can run without the dialog having been created.
		if (dialog != null)
			dialog.dismiss();
		super.onDestroy();
	}
}
