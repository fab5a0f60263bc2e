/*
 * InitSettings copies scaleX, sets scaleCoords only when it differs from 1 and sets two layers.
 * scaleCoord then truncates toward zero: at scale 1.5, 10 gives 15 and 3 gives 4.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

/**
 * Game-wide display state. InitSettings takes it from the canvas settings the launcher filled.
 */
public final class Globals
{
	/** Number of drawing layers whose dirty regions are tracked. */
	public static int layerCount = 1;
	public static String lastErrorTag = "";
	/** Whether game coordinates are scaled to the screen, and by how much. */
	public static boolean scaleCoords;
	static float scale = 1.0F;
	public static boolean bGameCaps;

	/** Reads the canvas scale set by the launcher; two layers (game and interface) are drawn. */
	public static void InitSettings()
	{
		scale = javax.microedition.b.c.scaleX;
		scaleCoords = scale != 1.0F;
		layerCount = 2;
	}

	public static int scaleCoord(int value)
	{
		return (int) (value * scale);
	}

	/** Item counts are kept masked in memory; the same call unmasks them. */
	public static int encodeInt(int value)
	{
		// XOR with a fixed mask undoes itself, so encodeInt(encodeInt(n)) is n.
		return value ^ 0x5A5A5A5A;
	}
}
