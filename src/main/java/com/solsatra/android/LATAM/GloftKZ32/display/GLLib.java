/*
 * Static helpers whose only shared state is the random generator and the running hash. Records are
 * files named "rec_" plus the name, read and written through Logger. encrypt and decrypt derive a
 * 16-byte AES key from the MD5 of the key name on each call, using DEFAULT_KEY when the name is
 * null. Hashing needs resetHash first, then updateHash calls, then getHash.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

import android.util.Base64;
import android.util.Log;

import com.solsatra.android.LATAM.GloftKZ32.Logger;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Game library helpers: records in the private files of the game's activity (as Logger keeps
 * them), encryption by key name (AES, the key the MD5 of the name), the MD5 hash in hex, byte
 * packing and logging.
 */
public final class GLLib
{
	private static final String TAG = "GLLib";
	private static final String DEFAULT_KEY = "GloftKZ32";
	private static final Random random = new Random();
	private static MessageDigest hash;

	/** The record's bytes, or null when there is none. */
	public static byte[] readRecord(String name)
	{
		return Logger.readFile("rec_" + name);
	}

	public static void writeRecord(String name, byte[] data) throws IOException
	{
		// Logger.writeFile reports failure as false, and here that becomes an IOException.
		if (!Logger.writeFile("rec_" + name, data))
			throw new IOException("cannot write record " + name);
	}

	public static void deleteRecord(String name) throws IOException
	{
		// Deleting a missing record is an error, not a no-op.
		if (!Logger.fileExists("rec_" + name))
			throw new IOException("no record " + name);
		Logger.deleteFile("rec_" + name);
	}

	public static void saveRecord(String name, byte[] data) throws IOException
	{
		writeRecord(name, data);
	}

	public static byte[] loadRecord(String name)
	{
		return readRecord(name);
	}

	private static byte[] cipher(int mode, byte[] data, String keyName)
	{
		try
		{
			byte[] key = MessageDigest.getInstance("MD5").digest((keyName == null ? DEFAULT_KEY : keyName).getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(key, "AES"));
			// PKCS5 padding rounds the ciphertext up to the next multiple of 16 bytes, so 20 bytes
			// encrypt to 32.
			return cipher.doFinal(data);
		} catch (Exception e)
		{
			// Any failure becomes null, so callers cannot tell which step failed.
			return null;
		}
	}

	/** Null when it fails. */
	public static byte[] encrypt(byte[] data, String keyName)
	{
		return cipher(Cipher.ENCRYPT_MODE, data, keyName);
	}

	/** Null when the data was not encrypted with this key name. */
	public static byte[] decrypt(byte[] data, String keyName)
	{
		return cipher(Cipher.DECRYPT_MODE, data, keyName);
	}

	public static void resetHash()
	{
		try
		{
			hash = MessageDigest.getInstance("MD5");
		} catch (Exception e)
		{
		}
	}

	public static void updateHash(String text, String charset) throws java.io.UnsupportedEncodingException
	{
		// hash is null until resetHash succeeds, so calling this first throws.
		hash.update(text.getBytes(charset));
	}

	/** The hex MD5 of what was hashed since resetHash. */
	public static String getHash()
	{
		StringBuilder sb = new StringBuilder();
		// digest also resets the MessageDigest, so the next getHash covers only updates made after
		// this one.
		for (byte b : hash.digest())
			sb.append(String.format("%02x", b & 0xFF));
		return sb.toString();
	}

	/** Big-endian. */
	public static int readInt(byte[] data, int offset)
	{
		// The bytes 00 00 01 02 give 258.
		return ((data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16) | ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
	}

	public static void writeInt(byte[] data, int offset, int value)
	{
		// Each byte cast keeps the low 8 bits of its shift, so 258 is written as 00 00 01 02.
		data[offset] = (byte) (value >>> 24);
		data[offset + 1] = (byte) (value >>> 16);
		data[offset + 2] = (byte) (value >>> 8);
		data[offset + 3] = (byte) value;
	}

	/** Fills out from data at offset. */
	public static void readBytes(byte[] data, int offset, byte[] out)
	{
		System.arraycopy(data, offset, out, 0, out.length);
	}

	public static void writeBytes(byte[] data, int offset, byte[] in)
	{
		System.arraycopy(in, 0, data, offset, in.length);
	}

	public static String encodeBytes(byte[] data)
	{
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decodeBytes(String text) throws IOException
	{
		try
		{
			// NO_WRAP matches encodeBytes, which writes no line breaks.
			return Base64.decode(text, Base64.NO_WRAP);
		} catch (IllegalArgumentException e)
		{
			throw new IOException(e.getMessage());
		}
	}

	public static void log(String message)
	{
		Log.i(TAG, message);
	}

	public static void debugLog(String message)
	{
		Log.d(TAG, message);
	}

	/** A number from min up to, not including, max. */
	public static int randomInt(int min, int max)
	{
		// max must be greater than min, since nextInt throws for a bound of zero or less; (3, 6)
		// gives 3, 4 or 5.
		return min + random.nextInt(max - min);
	}

	/** Whether two rectangles given by their corners share any area. */
	public static boolean rectsOverlap(int ax1, int ay1, int ax2, int ay2, int bx1, int by1, int bx2, int by2)
	{
		// The comparisons are strict, so rectangles that only touch along an edge do not overlap.
		return ax1 < bx2 && bx1 < ax2 && ay1 < by2 && by1 < ay2;
	}
}
