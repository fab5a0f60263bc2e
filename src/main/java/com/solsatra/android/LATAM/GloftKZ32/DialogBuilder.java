/*
 * Collects dialog settings in package-private fields and turns them into a ThemedDialog. Each
 * button gets a listener that reads the builder's callback when the button is clicked.
 */
package com.solsatra.android.LATAM.GloftKZ32;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class DialogBuilder {
	/**
	 * A null negativeButtonText hides the negative button. positiveListener must be non-null
	 * before the positive button is clicked.
	 */
	String title, message, positiveButtonText, negativeButtonText;
	Context context;
	boolean cancelable;
	DialogInterface.OnKeyListener keyListener;
	DialogInterface.OnClickListener positiveListener, negativeListener;

	public DialogBuilder(Context context) {
		this.context = context;
		this.cancelable = true;
		this.keyListener = null;
	}

	/**
	 * The ThemedDialog these settings describe: its title, message and positive button, and the
	 * negative button only when it has a text.
	 */
	public ThemedDialog create() {
		ThemedDialog dialog = new ThemedDialog(context, R.style.Theme_Dialog);
		// The layout must be set first, since the findViewById calls below look up views inside
		// it.
		dialog.setContentView(R.layout.layout_dialog);
		((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
		((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
		Button positive = (Button) dialog.findViewById(R.id.dialog_positive);
		positive.setText(positiveButtonText);
		positive.setOnClickListener(new PositiveClickListener(this, dialog));
		Button negative = (Button) dialog.findViewById(R.id.dialog_negative);
		if (negativeButtonText == null) {
			negative.setVisibility(View.GONE);
		} else {
			negative.setText(negativeButtonText);
			negative.setOnClickListener(new NegativeClickListener(this, dialog));
		}
		// Copied at create time, so later changes to the builder do not reach this dialog.
		dialog.cancelable = cancelable;
		dialog.keyListener = keyListener;
		return dialog;
	}
}
