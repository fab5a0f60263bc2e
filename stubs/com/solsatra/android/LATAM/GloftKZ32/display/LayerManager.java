package com.solsatra.android.LATAM.GloftKZ32.display;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's renderer (not part of this project): it only keeps the dirty regions
 * invalidated on each layer, as {x, y, width, height}.
 */
public final class LayerManager
{
	public static final List<List<int[]>> dirty = new ArrayList<List<int[]>>();

	public static void invalidateRect(int layer, int x, int y, int width, int height)
	{
		while (dirty.size() <= layer)
			dirty.add(new ArrayList<int[]>());
		dirty.get(layer).add(new int[] {x, y, width, height});
	}
}
