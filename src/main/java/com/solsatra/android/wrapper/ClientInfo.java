/*
 * Builds the client id from the WrapperSettings game and operator codes and the value looked up
 * under MIDlet-Version, joined by colons and ending in android.
 */
package com.solsatra.android.wrapper;

/**
 * Identifies this build of the game to the tracking server.
 */
public final class ClientInfo
{
	/** game code : operator code : version : platform, for example KLMF:BFLL:1.2.1:android. */
	public static String getClientId()
	{
		return WrapperSettings.gameCode + ":" + WrapperSettings.operatorCode + ":"
				+ javax.microedition.midlet.c.b(javax.microedition.midlet.c.aqU, "MIDlet-Version") + ":android";
	}
}
