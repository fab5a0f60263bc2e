/*
 * Checks small game helpers: dirty-rect gathering and merging per layer, array utilities, a
 * chunked data buffer, offline item records and image creation. The rect tests share statics in
 * ArrayUtils and LayerManager and a global scale, so setUp clears them first.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.solsatra.testing.MidletTestRunner;
import com.solsatra.testing.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

@RunWith(MidletTestRunner.class)
public class GameHelpersTest
{
	@Before
	public void setUp()
	{
		LayerManager.dirty.clear();
		ArrayUtils.releaseRects();
		javax.microedition.b.c.setScale(1.0F, 1.0F);
	}

	private static SpriteActor sprite(int x, int y, int w, int h)
	{
		// One frame at the origin with the given size; frameIndex -1 later marks a sprite to skip.
		SpriteActor actor = new SpriteActor(new SpriteSheet(new int[] {0}, new int[] {0}, new int[] {w}, new int[] {h}));
		actor.posX = x;
		actor.posY = y;
		actor.frameIndex = 0;
		return actor;
	}

	private static String rects(int layer)
	{
		StringBuilder sb = new StringBuilder();
		for (int[] r : LayerManager.dirty.get(layer))
			sb.append(Arrays.toString(r));
		return sb.toString();
	}

	@Test
	public void overlappingSpriteRectsMergeOnEveryLayer()
	{
		// Rects (0,0,10,10) and (5,5,10,10) overlap and merge into their bounds (0,0,15,15); the
		// far one stays apart, the hidden sprite adds nothing, and both layers get the same list.
		Globals.InitSettings();
		ArrayUtils.addRectFromSprite(sprite(0, 0, 10, 10));
		ArrayUtils.addRectFromSprite(sprite(5, 5, 10, 10));
		ArrayUtils.addRectFromSprite(sprite(100, 100, 4, 4));
		SpriteActor hidden = sprite(0, 0, 50, 50);
		hidden.frameIndex = -1;
		ArrayUtils.addRectFromSprite(hidden);
		ArrayUtils.mergeAndDrawRects();
		assertEquals(2, LayerManager.dirty.size());
		assertEquals("[0, 0, 15, 15][100, 100, 4, 4]", rects(0));
		assertEquals(rects(0), rects(1));
	}

	@Test
	public void deferredInitReadsSettingsAndSetsGameCaps()
	{
		TestApp.createActivity();
		Globals.bGameCaps = false;
		// DeferredInit reads settings, giving two layers, and sets bGameCaps.
		new DeferredInit().run();
		assertTrue(Globals.bGameCaps);
		assertEquals(2, Globals.layerCount);
	}

	@Test
	public void rectsAreScaledAndCappedAtFifty()
	{
		// At scale 2 each rect doubles, so sprite 1 at x 20 with width 10 becomes x 40 and width
		// 20; only MAX_RECTS of the 60 are kept, none touch, and all 50 reach the layer.
		javax.microedition.b.c.setScale(2.0F, 2.0F);
		Globals.InitSettings();
		for (int i = 0; i < 60; i++)
			ArrayUtils.addRectFromSprite(sprite(i * 20, 0, 10, 10));
		assertEquals(ArrayUtils.MAX_RECTS, ArrayUtils.rectCount);
		ArrayUtils.mergeAndDrawRects();
		List<int[]> layer = LayerManager.dirty.get(0);
		assertEquals(50, layer.size());
		assertArrayEquals(new int[] {40, 0, 20, 20}, layer.get(1));
	}

	@Test
	public void arrayHelpers()
	{
		int[][] table = {{1, 2}, null, {3, 4}};
		assertEquals(2, ArrayUtils.findRow(table, 0, 3));
		assertEquals(-1, ArrayUtils.findRow(table, 1, 9));
		// findRow skips null rows; removeLongRange drops 2 elements from index 1, and removing
		// every element of an int array gives null; safeDivide by 0 gives 0 and shuffle only
		// reorders.
		assertArrayEquals(new long[] {0, 3, 4}, ArrayUtils.removeLongRange(new long[] {0, 1, 2, 3, 4}, 1, 2));
		assertNull(ArrayUtils.removeIntRange(new int[] {1, 2}, 0, 1));
		assertEquals(0L, ArrayUtils.safeDivide(5, 0));
		int[] shuffled = {1, 2, 3, 4, 5};
		ArrayUtils.shuffle(shuffled);
		Arrays.sort(shuffled);
		assertArrayEquals(new int[] {1, 2, 3, 4, 5}, shuffled);
	}

	@Test
	public void dataBufferAppendsChunksInOrder()
	{
		DataBuffer buffer = new DataBuffer();
		ByteChunk a = new ByteChunk();
		a.data = new byte[] {1, 2, 3};
		ByteChunk b = new ByteChunk();
		b.data = new byte[] {4, 5};
		// Appending concatenates chunk bytes in order, and peek gives the last pushed value.
		buffer.append(a);
		buffer.append(b);
		assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, buffer.chunk.data);
		buffer.push("x");
		buffer.push("y");
		assertEquals("y", buffer.peek());
	}

	@Test
	public void offlineItemsKeepTheirRecordsAndPriceChecks()
	{
		TestApp.createActivity();
		OfflineItems items = new OfflineItems();
		String config = "{\"offline\":[{\"item\":\"gem\",\"quantity\":3,\"price\":\"1.5\",\"currency\":\"USD\"},{\"item\":\"key\",\"quantity\":1,\"price\":\"-1\",\"currency\":\"USD\"}]}";
		assertEquals(0, items.initialize(config));
		ItemRecord gem = (ItemRecord) items.items.items.elementAt(0);
		assertEquals("gem", gem.label);
		// The quantity is held encoded and Globals.encodeInt gives back 3; each item adds a price
		// check, the second answering its expected code for price -1, and an entry without item
		// ends with -34.
		assertEquals(3, Globals.encodeInt(gem.quantity));
		assertEquals(2, items.prices.left.checks.size());
		assertEquals(-2147483646, ((ItemPriceChecker) items.prices.left.checks.elementAt(1)).validate(new CrmJson("{\"currency\":\"USD\",\"price\":\"-1\"}")));
		assertEquals(-34, items.refresh("{\"offline\":[{\"quantity\":1}]}"));
	}

	@Test
	public void imageHolderMakesImagesOfTheAskedSize()
	{
		assertEquals(8, ImageHolder.createBlank(8, 4).image.bitmap.getWidth());
		int[] pixels = {Color.RED, 0x000000FF};
		// With alpha off, a pixel given as 0x000000FF reads back fully opaque.
		ImageHolder opaque = ImageHolder.fromPixels(pixels, 2, 1, false);
		assertEquals(2, opaque.image.bitmap.getWidth());
		assertEquals(0xFF0000FF, opaque.image.bitmap.getPixel(1, 0));
		assertTrue(LookupTables.codeCount == LookupTables.pairTableN.length);
	}
}
