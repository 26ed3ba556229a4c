/*
 * Turns a Serializable object into a string of lowercase letters through Java serialization and a
 * nibble-to-letter encoding, and reverses it; null and the empty string map to each other.
 */
package fr.teltabex.betclic.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class ObjectCodec {

	public static final String serialize(Serializable anObject) throws IOException {
		String result = "";
		if (anObject == null) {
			result = "";
		} else {
			try {
				ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
				ObjectOutputStream out = new ObjectOutputStream(byteOut);
				out.writeObject(anObject);
				out.close();

				byte[] bytes = byteOut.toByteArray();
				result = toHex(bytes);
			} catch (Exception e) {
				// Any failure, such as a field that is not serializable, surfaces as an
				// IOException that keeps the cause.
				throw new IOException("Serialization error: " + e.getMessage(), e);
			}
		}
		return result;
	}

	public static final Object deserialize(String aSerializedObject) throws IOException {
		Object result = null;
		if ((aSerializedObject == null) || (aSerializedObject.length() == 0)) {
			result = null;
		} else {
			try {
				ByteArrayInputStream sIn = new ByteArrayInputStream(fromHex(aSerializedObject));
				ObjectInputStream in = new ObjectInputStream(sIn);
				result = in.readObject();
			} catch (Exception e) {
				// A missing class or a corrupt stream also becomes an IOException here.
				throw new IOException("Serialization error: " + e.getMessage(), e);
			}
		}
		return result;
	}

	// encodes each nibble as a letter from 'a' to 'p'
	public static String toHex(byte[] raw) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < raw.length; i++) {
			// Masking with 0xF after the shift drops sign extension, so byte 0x3C gives "dm" and
			// byte -1 gives "pp".
			result.append((char) ('a' + ((raw[i] >> 4) & 0xF)));
			result.append((char) ('a' + (raw[i] & 0xF)));
		}
		return result.toString();
	}

	public static byte[] fromHex(String aHex) {
		byte[] bytes = new byte[aHex.length() / 2];
		for (int i = 0; i < aHex.length(); i += 2) {
			// Each letter minus 'a' is a nibble; for "pp" the high part is 240, cast to byte -16,
			// and adding 15 gives -1.
			bytes[i / 2] = (byte) ((char) (aHex.charAt(i) - 'a') << 4);

			bytes[i / 2] += (byte) (aHex.charAt(i + 1) - 'a');
		}
		return bytes;
	}

}
