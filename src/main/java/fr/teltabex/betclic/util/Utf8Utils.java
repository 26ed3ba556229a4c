/*
 * Re-encodes a string through UTF-8 bytes and back, returning the empty string if the charset is
 * unsupported.
 */
package fr.teltabex.betclic.util;

import java.io.UnsupportedEncodingException;

public class Utf8Utils {

	public final static String normalizeUtf8(String aString) {
		String result = "";
		try {
			byte[] ff = aString.getBytes("UTF8");
			result = new String(ff, "UTF8");
		} catch (UnsupportedEncodingException e) {
			// managed Exception
		}
		return result;
	}
}
