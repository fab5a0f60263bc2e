/*
 * Base32-encodes the UTF-8 bytes of an id; the id comes back unchanged only if UTF-8 is
 * unsupported.
 */
package com.solsatra.android.LATAM.GloftKZ32;

/**
 * Encodes the ids a tracking package carries.
 */
final class Encoder
{
	/** The UTF-8 bytes of the id in Base32. */
	static String encode(String id)
	{
		try
		{
			return new String(new Base32Encoder().encode(id.getBytes("UTF-8")));
		} catch (java.io.UnsupportedEncodingException e)
		{
			return id;
		}
	}
}
