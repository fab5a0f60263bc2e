/*
 * Connection.process calls getPackageUuid for its request header, then setSendDelay when
 * Retry-After is present, then always onResponse.
 */
package com.solsatra.android.LATAM.GloftKZ32;

/**
 * What a Connection reports to: the answer to a package, a delay the server asks for, and the
 * package's id. A package holds at most maxEvents events and is tried maxRetries times.
 */
abstract class SenderBase
{
	protected int maxEvents = 50;
	protected int maxRetries = 3;

	protected abstract void onResponse(String response, boolean success);

	protected abstract void setSendDelay(int seconds);

	protected abstract String getPackageUuid();
}
