/*
 * Dialog whose back-press and key handling come from package-private fields that DialogBuilder
 * fills after construction. Back is ignored while cancelable is false, and a non-null keyListener
 * is attached in onCreate.
 */
package com.solsatra.android.LATAM.GloftKZ32;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

public final class ThemedDialog extends Dialog {
	boolean cancelable;
	DialogInterface.OnKeyListener keyListener;

	public ThemedDialog(Context context, int theme) {
		super(context, R.style.Theme_Dialog);
		cancelable = true;
		keyListener = null;
	}

	@Override
	public final void onBackPressed() {
		if (this.cancelable) {
			super.onBackPressed();
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (this.keyListener != null) {
			setOnKeyListener(this.keyListener);
		}
	}

}
