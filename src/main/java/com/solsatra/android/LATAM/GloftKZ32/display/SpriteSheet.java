/*
 * Keeps four parallel arrays indexed by frame number: frame i sits at offset (offsetX[i],
 * offsetY[i]) from the sprite's position and measures width[i] by height[i]. The arrays are kept
 * as given, not copied, and a frame outside their length throws ArrayIndexOutOfBoundsException.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

/**
 * The frames of a sprite: each frame's offset from the sprite's position and its size.
 */
public final class SpriteSheet
{
	private final int[] offsetX, offsetY, width, height;

	public SpriteSheet(int[] offsetX, int[] offsetY, int[] width, int[] height)
	{
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.width = width;
		this.height = height;
	}

	public int getFrameOffsetX(int frame)
	{
		return offsetX[frame];
	}

	public int getFrameOffsetY(int frame)
	{
		return offsetY[frame];
	}

	public int getFrameWidth(int frame)
	{
		return width[frame];
	}

	public int getFrameHeight(int frame)
	{
		return height[frame];
	}
}
