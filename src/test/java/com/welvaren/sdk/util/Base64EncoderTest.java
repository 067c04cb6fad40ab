/*
 * Checks Base64Encoder.encode against java.util.Base64: with false it must match the plain
 * encoder, and with true it must match the MIME encoder, which breaks lines at 76 characters with
 * CRLF.
 */
package com.welvaren.sdk.util;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.junit.Test;

public class Base64EncoderTest {
	@Test
	public void encodesWithPaddingAndWrapsLinesAt76() {
		// Null input gives an empty array, not an exception.
		assertEquals("", new String(Base64Encoder.encode(null, false)));
		assertEquals("YQ==", new String(Base64Encoder.encode("a".getBytes(), false)));
		assertEquals("YWI=", new String(Base64Encoder.encode("ab".getBytes(), false)));
		byte[] data = new byte[100];
		// 100 bytes encode to 34 groups of 4, so 136 characters, which is past 76 and forces one
		// line break in the MIME case.
		for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 7);
		String plain = Base64.getEncoder().encodeToString(data);
		assertEquals(plain, new String(Base64Encoder.encode(data, false), StandardCharsets.US_ASCII));
		assertEquals(Base64.getMimeEncoder().encodeToString(data),
				new String(Base64Encoder.encode(data, true), StandardCharsets.US_ASCII));
		// exactly one full line: no trailing CRLF
		assertEquals(76, Base64Encoder.encode(new byte[57], true).length);
	}
}
