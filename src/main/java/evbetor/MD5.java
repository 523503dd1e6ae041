/*
 * Computes the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex characters.
 */
package evbetor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	public static String getMD5(String text) throws NoSuchAlgorithmException {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			// %02x keeps leading zeros, so 0x0a gives "0a"; a negative byte prints as its unsigned
			// value, e.g. -1 gives "ff".
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
