/*
 * server(name) looks up the key "server-" plus name, so server("config") asks for server-config.
 * HestiaApi treats a null answer as no server.
 */
package com.solsatra.android.wrapper;

/**
 * Wrapper options, and the server addresses, which the app properties give as server-<name>.
 */
public final class Config
{
	/** When set, a plain update is prompted only every sixth launch. */
	public static boolean delayUpdatePrompt = false;

	/** The address of a server: update, tracking, config or profile. */
	public static String server(String name)
	{
		return javax.microedition.midlet.c.b(javax.microedition.midlet.c.aqU, "server-" + name);
	}
}
