/*
 * Forwards a click on the dialog's negative button to the builder's negativeListener, which is
 * looked up at click time, passing the dialog and BUTTON_NEGATIVE.
 */
package com.solsatra.android.LATAM.GloftKZ32;

import android.content.DialogInterface;
import android.view.View;

final class NegativeClickListener implements View.OnClickListener {

	private DialogBuilder builder;
	private ThemedDialog dialog;

	NegativeClickListener(DialogBuilder builder, ThemedDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}

}
