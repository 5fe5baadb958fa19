package events.diagram.sql;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a header's UTF-8 bytes; the same header always gives the same name.
 */
public class MD5 {

	/**
	 * Hex MD5 of a header: the name of its column in an operator's table.
	 */
	public static String compute(String text) {
		try {
			String hex = "";
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				// Two lowercase hex digits per byte, so the result is always 32 characters.
				hex += String.format("%02x", b);
			}
			return hex;
		} catch (NoSuchAlgorithmException ex) {
			throw new IllegalStateException(ex);
		}
	}

}
