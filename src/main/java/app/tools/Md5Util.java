/*
 * Hashes a string's bytes with MD5, writes the 16-byte digest as 32 lowercase hex characters and
 * returns only the first 16.
 */
package app.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	/**
	 * Returns the first 16 hex characters of the MD5 digest.
	 */
	public static String md5Hex16(String username)
			throws NoSuchAlgorithmException {

		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(username.getBytes());
		byte[] digest = md5.digest();
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			// Masking with 0xFF turns a negative byte such as -1 into 255, "ff"; values below 16
			// give one digit and get a leading zero.
			String temp = Integer.toHexString(0xFF & digest[i]);
			if (temp.length() == 1) {
				hexString.append("0").append(temp);
			} else {
				hexString.append(temp);
			}
		}
		return hexString.toString().substring(0,16);
	}

}
