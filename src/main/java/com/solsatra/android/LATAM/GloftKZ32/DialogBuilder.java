package com.solsatra.android.LATAM.GloftKZ32;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Plain settings holder. Each listener must be set before its button can be clicked.
 */
public final class DialogBuilder {
	String title, message, positiveButtonText, negativeButtonText;
	Context context;
	boolean cancelable;
	DialogInterface.OnKeyListener keyListener;
	DialogInterface.OnClickListener positiveListener, negativeListener;

	public DialogBuilder(Context context2) {
		this.context = context2;
		this.cancelable = true;
		this.keyListener = null;
	}
}
