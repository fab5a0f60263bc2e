/*
 * A single public array, with no copying or length bookkeeping of its own.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

/**
 * A chunk of bytes; DataBuffer appends chunks into its own.
 */
public final class ByteChunk
{
	public byte[] data;
}
