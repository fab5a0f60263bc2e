/*
 * Clears CloudProfile's ready flag and result code before a profile is created, and once it exists
 * asks ConfigManager to end its wait.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

/**
 * Steps around creating the cloud profile.
 */
final class ProfileHooks
{
	/** Forgets an earlier finished operation, so takePendingOperation reports this one. */
	static void prepare()
	{
		CloudProfile.resultReady = false;
	}

	/** Clears the last result code. */
	static void reset()
	{
		CloudProfile.resultCode = 0;
	}

	/** The profile exists: ConfigManager's waitForProfile may go on. */
	static void onProfileCreated()
	{
		ConfigManager.requestQuit();
	}
}
