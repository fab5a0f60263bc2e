/*
 * Holds the game's static state and lifecycle. startApp records the running instance in aqU and
 * sets a GameScreen as the activity's content; yo releases the instance through ym and finishes
 * the activity in aqV. b answers property lookups: the two locale keys come from the default
 * Locale, and any other key from midlet.properties, which is read once and then kept.
 */
package javax.microedition.midlet;

import android.app.Activity;

import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

/**
 * The MIDlet. The launcher fills its static settings before the game starts; aqV is the activity
 * it runs on and aqU the running MIDlet, which GameLauncher creates.
 */
public class c
{
	public static Activity aqV;
	public static c aqU;

	public static boolean aqY, ara, arb, arc, ard, are, arf, ari, arj, arl, arm, arn, aro, arp, arr;
	public static boolean art, aru, arv, arw, arx, ary, arz, arB, arC, arD, arE, arF, arI, arJ, arK, arY;
	public static int asa;
	public static int arT;
	public static String ars, arA, arh;
	public static String VERSION;

	/** The application properties shipped with the app (midlet.properties). */
	private static Properties properties;

	/**
	 * The application property key of the MIDlet, such as MIDlet-Version or GAME-IGP-CODE. The
	 * microedition.* keys come from the device. Null when the key is unknown.
	 */
	public static String b(c midlet, String key)
	{
		if (key.equals("microedition.locale.usercountry"))
			return Locale.getDefault().getCountry();
		if (key.equals("microedition.locale"))
			return Locale.getDefault().toString().replace('_', '-');
		if (properties == null)
		{
			Properties loaded = new Properties();
			try
			{
				InputStream in = c.class.getResourceAsStream("/midlet.properties");
				loaded.load(in);
				in.close();
			} catch (Exception e)
			{
			}
			// A missing or unreadable file still leaves an empty set here, so the file is not read
			// again and every later lookup returns null.
			properties = loaded;
		}
		return properties.getProperty(key);
	}

	/** Starts the game: its screen goes on the activity. */
	public void startApp(Activity activity, int width, int height)
	{
		aqU = this;
		activity.setContentView(new GameScreen(activity, width, height));
	}

	/** Ends the game: the MIDlet is released and its activity finishes. */
	public void yo()
	{
		ym();
		if (aqV != null)
			aqV.finish();
	}

	/** Releases the MIDlet. */
	public void ym()
	{
		// Clears aqU only while it still points at this instance, so releasing an older instance
		// leaves a newer one in place.
		if (aqU == this)
			aqU = null;
	}
}
