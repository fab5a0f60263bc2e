/*
 * Static store of canvas settings. Each setter writes one field with no checks, and the scale
 * stays 1.0 on both axes until setScale changes it.
 */
package javax.microedition.b;

/**
 * The game canvas settings the launcher sets: the scale, two drawing flags and the two soft-key
 * codes.
 */
public class c
{
	public static float scaleX = 1.0F, scaleY = 1.0F;
	public static boolean flagA, flagC;
	public static int leftSoftKey, rightSoftKey;

	public static void setScale(float x, float y)
	{
		scaleX = x;
		scaleY = y;
	}

	public static void aa(boolean value)
	{
		flagA = value;
	}

	public static void ac(boolean value)
	{
		flagC = value;
	}

	public static void hj(int keyCode)
	{
		leftSoftKey = keyCode;
	}

	public static void hk(int keyCode)
	{
		rightSoftKey = keyCode;
	}
}
