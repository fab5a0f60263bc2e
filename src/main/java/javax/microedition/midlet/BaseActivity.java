package javax.microedition.midlet;

import android.app.Activity;

/**
 * Base of the game's launcher activity: the Android host of the MIDlet. c.aqV holds the activity
 * in front, and GameLauncher shows the MIDlet's screen on it.
 */
public class BaseActivity extends Activity
{
}
