/*
 * Pairs a SpriteSheet with a screen position and a frame index. The index starts at -1, which is
 * no valid frame index, so it must be set before any frame lookup.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

/**
 * A sprite on screen: its position, the frame it shows (-1 none) and its sheet.
 */
public final class SpriteActor
{
	public int posX, posY;
	public int frameIndex = -1;
	SpriteSheet sprite;

	public SpriteActor(SpriteSheet sprite)
	{
		this.sprite = sprite;
	}

	public SpriteSheet getSprite()
	{
		return sprite;
	}
}
