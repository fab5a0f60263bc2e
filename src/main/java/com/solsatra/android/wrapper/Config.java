package com.solsatra.android.wrapper;

import java.io.InputStream;
import java.util.Properties;

/**
 * Wrapper options, and the server addresses from servers.properties shipped with the app.
 */
public final class Config
{
	/** When set, a plain update is prompted only every sixth launch. */
	public static boolean delayUpdatePrompt = false;

	private static Properties servers;

	/** The address of a server: update, tracking, config or profile. */
	public static String server(String name)
	{
		if (servers == null)
		{
			Properties loaded = new Properties();
			try
			{
				InputStream in = Config.class.getResourceAsStream("/servers.properties");
				loaded.load(in);
				in.close();
			} catch (Exception e)
			{
			}
			servers = loaded;
		}
		return servers.getProperty(name);
	}
}
