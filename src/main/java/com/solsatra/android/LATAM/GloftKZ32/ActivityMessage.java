package com.solsatra.android.LATAM.GloftKZ32;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Shows the message it is started with (extra "message") and an Exit button that closes the
 * game.
 */
public class ActivityMessage extends Activity
{
	Context context;
	AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.MIDlet_Name))
				.setMessage(getIntent().getStringExtra("message")).setCancelable(false)
				.setPositiveButton("Exit", new ExitClickListener(this)).show();
	}

	@Override
	protected void onDestroy()
	{
		if (dialog != null)
			dialog.dismiss();
		super.onDestroy();
	}
}
