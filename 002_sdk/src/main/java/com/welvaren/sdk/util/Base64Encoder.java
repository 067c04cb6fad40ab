/*
 * Encodes bytes to standard Base64 as ASCII bytes, optionally breaking lines with CRLF. It uses a
 * static alphabet and a reverse lookup table built when the class loads.
 */
package com.welvaren.sdk.util;

import java.util.Arrays;

public class Base64Encoder {
	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
  
	/**
	 * Maps each alphabet character to its index, every other byte value to -1, and '=' to 0.
	 */
	private static final int[] decodeTable = new int[256];
	static {
		Arrays.fill(decodeTable, -1);
		
		for (int i = 0, n = ALPHABET.length; i < n; i++) {
			decodeTable[ALPHABET[i]] = i;
		}
		decodeTable['='] = 0;
	}
	
	public static final byte[] encode(byte[] src, boolean newLine) {
		int len = src != null ? src.length : 0;
		if (len == 0) {
			return new byte[0];
		}
		// len2 covers the whole 3-byte groups. For 58 input bytes it is 57, and the output is 20
		// groups of 4 characters, 80, plus 2 for one CRLF since (80-1)/76 is 1, giving 82.
		int len2 = len / 3 * 3;
		// room for a CRLF after every 76 output characters when newLine is set
		byte[] bytes = new byte[((len - 1) / 3 + 1 << 2) + (newLine ? ((((len - 1) / 3 + 1 << 2) - 1) / 76 << 1)
				: 0)];
		int k = 0;
		int n = 0;
		for (int i = 0; i < len2;) {
			int val = ((src[(i++)] & 0xFF) << 16)
					| ((src[(i++)] & 0xFF) << 8) | src[(i++)] & 0xFF;

			bytes[(k++)] = (byte) ALPHABET[(val >>> 18 & 0x3F)];
			bytes[(k++)] = (byte) ALPHABET[(val >>> 12 & 0x3F)];
			bytes[(k++)] = (byte) ALPHABET[(val >>> 6 & 0x3F)];
			bytes[(k++)] = (byte) ALPHABET[(val & 0x3F)];
			// A CRLF follows every 19 groups, which is 76 characters, but not when it would end
			// the output: 57 input bytes give exactly 76 characters and no CRLF.
			if ((newLine) && (++n == 19) && (k < bytes.length - 2)) {
				bytes[(k++)] = 13;
				bytes[(k++)] = 10;
				n = 0;
			}
		}
		int left = len - len2;
		// One or two leftover bytes fill the last four slots of the array, padded with '=' (61).
		// One byte yields two characters and two '=', and two bytes yield three characters and one
		// '='.
		if (left > 0) {
			int val = ((src[len2] & 0xFF) << 10)
					| (left == 2 ? (src[(len - 1)] & 0xFF) << 2 : 0);

			bytes[(bytes.length - 4)] = (byte) ALPHABET[(val >> 12)];
			bytes[(bytes.length - 3)] = (byte) ALPHABET[(val >>> 6 & 0x3F)];
			bytes[(bytes.length - 2)] = left == 2 ? (byte) ALPHABET[(val & 0x3F)]
					: 61;

			bytes[(bytes.length - 1)] = 61;
		}
		
		return bytes;
	}
	
}
