/*
 * A plain holder whose host reference is set once in the constructor.
 */
package com.solsatra.android.LATAM.GloftKZ32;

/**
 * Holds the DialogHost whose dialog DismissDialogTask closes.
 */
final class DialogHolder
{
	final DialogHost host;

	DialogHolder(DialogHost host)
	{
		this.host = host;
	}
}
