/*
 * Hashes text with SHA-256 over its UTF-8 bytes and renders the digest as lower-case hex.
 */
package com.dt.client.android.analytics.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The digest that signs the event uploader's bodies, as lower-case hex.
 */
public class DTMD5Utils {

    public static String sha256(String text) {
        return digest("SHA-256", text);
    }

    static String digest(String algorithm, String text) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff makes each byte unsigned and %02x pads it, so byte -1 gives
                // "ff" and 32 bytes give 64 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Both an unknown algorithm and null text end here, as an empty string.
            return "";
        }
    }
}
