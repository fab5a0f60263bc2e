/*
 * Wraps one Android bitmap, made by one of two factories: an empty ARGB_8888 image, or one built
 * from an int array of ARGB pixels.
 */
package javax.microedition.b;

import android.graphics.Bitmap;

/**
 * The game image, held as an Android bitmap.
 */
public class s
{
	public final Bitmap bitmap;

	private s(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	/** A blank, fully transparent image of the given size. */
	public static s cm(int width, int height)
	{
		return new s(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
	}

	/** An image from ARGB pixels; without alpha every pixel is made opaque. */
	public static s d(int[] argb, int width, int height, boolean alpha)
	{
		int[] pixels = argb;
		// Without alpha, a copy of width*height pixels gets its top byte set, so 0x00336699
		// becomes 0xFF336699. argb must hold at least width*height values.
		if (!alpha)
		{
			pixels = new int[width * height];
			for (int i = 0; i < pixels.length; i++)
				pixels[i] = argb[i] | 0xFF000000;
		}
		return new s(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
	}
}
