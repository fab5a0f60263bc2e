/*
 * Adds one behaviour for its subclasses: after the normal Activity handling, activity results are
 * also passed to the active Facebook session, under a flag.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.content.Intent;

import com.facebook.Session;

/**
 * Base of the game's launcher activity: the Android host of the MIDlet. c.aqV holds the activity
 * in front, and GameLauncher shows the MIDlet's screen on it.
 */
public class BaseActivity extends Activity
{
	/** While a social network login is under way (c.arT 1), its sign-in result goes to the active session. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Session session = Session.getActiveSession();
		// With no active session, or any other arT value, only the normal Activity handling runs.
		if (c.arT == 1 && session != null)
			session.onActivityResult(this, requestCode, resultCode, data);
	}
}
