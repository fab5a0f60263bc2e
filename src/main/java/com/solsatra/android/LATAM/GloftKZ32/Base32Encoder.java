/*
 * Encodes a byte array into base-32 text using the padded layout where five bytes become eight
 * characters. Each full five-byte group is packed into a 40-bit long and cut into eight 5-bit
 * indexes. A final group of one to four bytes gets as many characters as its bits need, and '='
 * fills the rest of its eight. Empty input gives an empty array.
 */
package com.solsatra.android.LATAM.GloftKZ32;

public class Base32Encoder {
	
	/**
	 * 32 symbols: the digits, then the uppercase letters without I, L, O and U. An index from 0 to
	 * 31 picks one, so 31 is 'Z'.
	 */
	private final char[] alphabet = "0123456789ABCDEFGHJKMNPQRSTVWXYZ".toCharArray();
	
	public final char[] encode(byte[] data){
		assert (data != null);
		
		// Checked only when assertions are enabled. At this largest length, (1342177271 + 4) / 5 *
		// 8 = 2147483640, which still fits in an int.
		assert (data.length <= 1342177271);
		
		// Rounds up to whole eight-character groups, e.g. 7 bytes give (7 + 4) / 5 * 8 = 16 chars.
		char[] res = new char[((data.length + 4) / 5) * 8];
		
		int pos = 0, resPos = 0;
		long tmp;
		while (pos + 4 < data.length){
			// The & 0xFF stops negative bytes from sign-extending into the higher bits. The first
			// byte lands in bits 32 to 39.
			tmp = ((long)(data[pos] & 0xFF) << 32) | ((long)(data[pos + 1] & 0xFF) << 24) 
					| ((long)(data[pos + 2] & 0xFF) << 16)
					 | ((long)(data[pos + 3] & 0xFF) << 8) | ((long)(data[pos + 4] & 0xFF));
			
			res[resPos] = alphabet[(int)((tmp >> 35L) & 0x1F)];
			res[resPos + 1] = alphabet[(int)((tmp >> 30L) & 0x1F)];
			res[resPos + 2] = alphabet[(int)((tmp >> 25L) & 0x1F)];
			res[resPos + 3] = alphabet[(int)((tmp >> 20L) & 0x1F)];
			res[resPos + 4] = alphabet[(int)((tmp >> 15L) & 0x1F)];
			res[resPos + 5] = alphabet[(int)((tmp >> 10L) & 0x1F)];
			res[resPos + 6] = alphabet[(int)((tmp >> 5L) & 0x1F)];
			res[resPos + 7] = alphabet[(int)(tmp & 0x1F)];
			
			pos += 5;
			resPos += 8;
		}
		
		if (pos + 4 == data.length){ // 4 bytes remaining, pad with 1 '='
			tmp = ((long)(data[pos] & 0xFF) << 32) | ((long)(data[pos + 1] & 0xFF) << 24) 
					| ((long)(data[pos + 2] & 0xFF) << 16) | ((long)(data[pos + 3] & 0xFF) << 8);;
			
			res[resPos] = alphabet[(int)((tmp >> 35L) & 0x1F)];
			res[resPos + 1] = alphabet[(int)((tmp >> 30L) & 0x1F)];
			res[resPos + 2] = alphabet[(int)((tmp >> 25L) & 0x1F)];
			res[resPos + 3] = alphabet[(int)((tmp >> 20L) & 0x1F)];
			res[resPos + 4] = alphabet[(int)((tmp >> 15L) & 0x1F)];
			res[resPos + 5] = alphabet[(int)((tmp >> 10L) & 0x1F)];
			res[resPos + 6] = alphabet[(int)((tmp >> 5L) & 0x1F)];
			
			res[resPos + 7] = '=';
		}
		else if (pos + 3 == data.length){ // 3 bytes remaining, pad with 3 '='
			tmp = ((long)(data[pos] & 0xFF) << 32) | ((long)(data[pos + 1] & 0xFF) << 24) 
					| ((long)(data[pos + 2] & 0xFF) << 16);;
			
			res[resPos] = alphabet[(int)((tmp >> 35L) & 0x1F)];
			res[resPos + 1] = alphabet[(int)((tmp >> 30L) & 0x1F)];
			res[resPos + 2] = alphabet[(int)((tmp >> 25L) & 0x1F)];
			res[resPos + 3] = alphabet[(int)((tmp >> 20L) & 0x1F)];
			res[resPos + 4] = alphabet[(int)((tmp >> 15L) & 0x1F)];
			
			res[resPos + 5] = '=';
			res[resPos + 6] = '=';
			res[resPos + 7] = '=';
		}
		else if (pos + 2 == data.length){ // 2 bytes remaining, pad with 4 '='
			tmp = ((long)(data[pos] & 0xFF) << 32) | ((long)(data[pos + 1] & 0xFF) << 24);
			
			res[resPos] = alphabet[(int)((tmp >> 35L) & 0x1F)];
			res[resPos + 1] = alphabet[(int)((tmp >> 30L) & 0x1F)];
			res[resPos + 2] = alphabet[(int)((tmp >> 25L) & 0x1F)];
			res[resPos + 3] = alphabet[(int)((tmp >> 20L) & 0x1F)];
			
			res[resPos + 4] = '=';
			res[resPos + 5] = '=';
			res[resPos + 6] = '=';
			res[resPos + 7] = '=';
		}
		else if (pos + 1 == data.length){ // 1 byte remaining, pad with 6 '='
			// Example: byte 0xFF gives index 31 ('Z'), then (0x3FC & 0x1F) = 28 ('W'), so the
			// result is "ZW======".
			tmp = ((long)(data[pos] & 0xFF) << 32);
			
			res[resPos] = alphabet[(int)((tmp >> 35L) & 0x1F)];
			res[resPos + 1] = alphabet[(int)((tmp >> 30L) & 0x1F)];
			
			res[resPos + 2] = '=';
			res[resPos + 3] = '=';
			res[resPos + 4] = '=';
			res[resPos + 5] = '=';
			res[resPos + 6] = '=';
			res[resPos + 7] = '=';
		}
		
		return res;
	}
}
