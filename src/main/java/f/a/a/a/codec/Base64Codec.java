/*
 * Wraps Android Base64: decode reads DEFAULT-format text, and encode writes a single line with no
 * breaks (NO_WRAP).
 */
package f.a.a.a.codec;

import android.util.Base64;

public class Base64Codec {
	
	public static byte[] decode(String dataStr) throws Exception {
		return Base64.decode(dataStr, Base64.DEFAULT);
	}

	public static String encode(byte[] data) {
		String encode = Base64.encodeToString(data, Base64.NO_WRAP);
		return encode;
	}

}
