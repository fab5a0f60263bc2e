/*
 * Static helpers for int, long, boolean and String arrays (shuffle, row search, fill, grow and
 * range removal), plus a shared pool of up to 50 screen rectangles. addRectFromSprite records the
 * bounds of a sprite's current frame. mergeAndDrawRects folds overlapping rectangles into unions
 * and passes each union to LayerManager.invalidateRect for every layer. The pool's parallel arrays
 * are static and allocated lazily; clearRects empties the pool, and releaseRects drops the arrays.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

public final class ArrayUtils
{
	public static void shuffle(int arr[])
	{
		int k, i, tmp, i1, i2;
		k = arr.length;
		// Each pass swaps two independently picked slots. When both picks land on the same slot,
		// that pass leaves the array unchanged. An empty array skips the loop.
		for (i = 0; i < k; i++)
		{
			i1 = GLLib.randomInt(0, arr.length);
			i2 = GLLib.randomInt(0, arr.length);
			tmp = arr[i1];
			arr[i1] = arr[i2];
			arr[i2] = tmp;
		}
	}

	public static int findRow(int arr[][], int colIdx, int val)
	{
		// Searches every row. For an empty table toRow is -1, so no row is checked and -1 comes
		// back.
		return findRowByValue(arr, 0, arr.length - 1, colIdx, val);
	}

	public static int findRowByValue(int tbl[][], int fromRow, int toRow, int colIdx, int val)
	{
		if (tbl == null)
			return -1;
		for (int r = fromRow; r <= toRow; r++)
		{
			// Null rows are skipped and the first match wins. A colIdx past a row's end throws.
			if (tbl[r] != null && tbl[r][colIdx] == val)
				return r;
		}
		return -1;
	}

	public static long safeDivide(long num, long denom)
	{
		// A zero or negative denominator yields 0 rather than throwing, so safeDivide(7, -2)
		// returns 0.
		if (denom > 0L)
			return num / denom;
		return 0L;
	}

	public static void clearLongs(long arr[])
	{
		if (arr == null)
			return;
		for (int i = 0; i < arr.length; i++)
			arr[i] = 0L;
	}

	public static void fillTrue(boolean arr[])
	{
		if (arr == null)
			return;
		for (int i = 0; i < arr.length; i++)
			arr[i] = true;
	}

	public static long[] removeLongRange(long src[], int skipStart, int skipEnd)
	{
		if (src == null)
			return null;
		// Both bounds are inclusive. A range that starts at 0 and reaches the last element gives
		// null, not an empty array. For length 5 with a range of 1..2, removeCount is 2 and dst
		// has length 3: it takes src[0], then src[3..4] into dst[1..2].
		if (skipStart == 0 && skipEnd >= src.length - 1)
			return null;
		int removeCount = skipEnd - skipStart + 1;
		long dst[] = new long[src.length - removeCount];
		if (skipStart > 0)
			System.arraycopy(src, 0, dst, 0, skipStart);
		if (skipEnd < src.length - 1)
			System.arraycopy(src, skipEnd + 1, dst, skipStart, src.length - 1 - skipEnd);
		return dst;
	}

	public static long[] appendLong(long src[])
	{
		long dst[];
		// The new trailing slot is 0. A null source gives a one-element array.
		if (src == null)
		{
			dst = new long[1];
			return dst;
		}
		dst = new long[src.length + 1];
		for (int j = 0; j < src.length; j++)
			dst[j] = src[j];
		return dst;
	}

	public static String[] growStrings(String src[])
	{
		// Adds 10 null slots after the copied entries. A null source gives 10 nulls.
		int sz = 10;
		String dst[];
		if (src == null)
		{
			dst = new String[sz];
			return dst;
		}
		dst = new String[src.length + sz];
		for (int j = 0; j < src.length; j++)
			dst[j] = src[j];
		return dst;
	}

	public static boolean hasFlag(int bits, int flag)
	{
		return (bits & flag) != 0;
	}

	public static void fillInts(int arr[], int val)
	{
		if (arr == null)
			return;
		for (int i = 0; i < arr.length; i++)
			arr[i] = val;
	}

	public static int[] growInts(int src[], int addCount)
	{
		// A zero or negative count returns the same array, possibly null, not a copy.
		if (addCount <= 0)
			return src;
		int dst[] = null;
		if (src == null)
		{
			dst = new int[addCount];
			return dst;
		}
		dst = new int[src.length + addCount];
		for (int j = 0; j < src.length; j++)
			dst[j] = src[j];
		return dst;
	}

	public static int[] removeIntRange(int src[], int skipStart, int skipEnd)
	{
		if (src == null)
			return null;
		// Same rule and layout as removeLongRange: inclusive bounds, and null when everything is
		// removed.
		if (skipStart == 0 && skipEnd >= src.length - 1)
			return null;
		int removeCount = skipEnd - skipStart + 1;
		int dst[] = new int[src.length - removeCount];
		if (skipStart > 0)
			System.arraycopy(src, 0, dst, 0, skipStart);
		if (skipEnd < src.length - 1)
			System.arraycopy(src, skipEnd + 1, dst, skipStart, src.length - 1 - skipEnd);
		return dst;
	}

	/**
	 * Parallel arrays indexed 0..rectCount-1: (x1,y1) is the minimum corner and (x2,y2) the
	 * maximum.
	 */
	private static int rectX1[];
	private static int rectY1[];
	private static int rectX2[];
	private static int rectY2[];
	/**
	 * False marks a rectangle already absorbed into an earlier union.
	 */
	private static boolean rectActive[];
	public static int rectCount;
	public static final int MAX_RECTS = 50;

	/**
	 * Reallocating discards any rectangles already recorded.
	 */
	public static void initRects()
	{
		rectX1 = new int[MAX_RECTS];
		rectY1 = new int[MAX_RECTS];
		rectX2 = new int[MAX_RECTS];
		rectY2 = new int[MAX_RECTS];
		rectActive = new boolean[MAX_RECTS];
		rectCount = 0;
	}

	/**
	 * Keeps the arrays and only forgets the entries, so the next addRectFromSprite reuses slot 0.
	 */
	public static void clearRects()
	{
		rectCount = 0;
	}

	/**
	 * After this, addRectFromSprite reallocates through initRects.
	 */
	public static void releaseRects()
	{
		rectX1 = null;
		rectY1 = null;
		rectX2 = null;
		rectY2 = null;
		rectActive = null;
		rectCount = 0;
	}

	/**
	 * Each active rectangle a grows a union with every later active rectangle that overlaps the
	 * union as it stands, and deactivates each one it absorbs. For a=(0,0,10,10) and b=(5,5,20,20)
	 * the union becomes (0,0,20,20), invalidated with width 20 and height 20. Only rectangles
	 * after a are compared, each one once.
	 */
	public static void mergeAndDrawRects()
	{
		try
		{
			for (int a = 0; a < rectCount; a++)
			{

				if (rectActive[a] != true)
					continue;
				int ux1 = rectX1[a];
				int uy1 = rectY1[a];
				int ux2 = rectX2[a];
				int uy2 = rectY2[a];
				int b = a + 1;
				do
				{
					if (b >= rectCount)
						break;
					if (rectActive[b] == true)
					{
						int bx1 = rectX1[b];
						int by1 = rectY1[b];
						int bx2 = rectX2[b];
						int by2 = rectY2[b];
						if (GLLib.rectsOverlap(ux1, uy1, ux2, uy2, bx1, by1, bx2, by2))
						{
							if (bx1 < ux1)
								ux1 = bx1;
							if (by1 < uy1)
								uy1 = by1;
							if (bx2 > ux2)
								ux2 = bx2;
							if (by2 > uy2)
								uy2 = by2;
							rectActive[b] = false;
						}
					}
					b++;
				}
				while (true);
				// Unions with zero or negative width or height are not invalidated.
				if (ux2 > ux1 && uy2 > uy1)
					for (int gIdx = 0; gIdx < Globals.layerCount; gIdx++)
						LayerManager.invalidateRect(gIdx, ux1, uy1, ux2 - ux1, uy2 - uy1);

			}

		}
		catch (Exception ex)
		{
			// Any exception stops the remaining rectangles and only records this tag.
			Globals.lastErrorTag = "draw1016:";
		}
	}

	/**
	 * The frame index -1 means there is nothing to record. The bounds are the position plus the
	 * frame offset, extended by the frame's width and height. Scaling happens after both corners
	 * are computed. Once 50 rectangles are held, further ones are dropped.
	 */
	public static void addRectFromSprite(SpriteActor sprite)
	{
		SpriteSheet mso = sprite.getSprite();
		if (mso == null)
			return;
		int i = sprite.frameIndex;
		if (i == -1)
			return;
		int xx = sprite.posX;
		int yy = sprite.posY;
		if (mso != null && i >= 0)
		{
			xx = xx + mso.getFrameOffsetX(i);
			yy = yy + mso.getFrameOffsetY(i);
			int x2v = xx + mso.getFrameWidth(i);
			int y2v = yy + mso.getFrameHeight(i);
			if (Globals.scaleCoords)
			{
				xx = Globals.scaleCoord(xx);
				yy = Globals.scaleCoord(yy);
				x2v = Globals.scaleCoord(x2v);
				y2v = Globals.scaleCoord(y2v);
			}
			if (rectActive == null)
				initRects();
			if (rectCount < MAX_RECTS)
			{
				rectX1[rectCount] = xx;
				rectY1[rectCount] = yy;
				rectX2[rectCount] = x2v;
				rectY2[rectCount] = y2v;
				rectActive[rectCount] = true;
				rectCount++;
			}
		}
	}
}
