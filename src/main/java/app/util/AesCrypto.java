/*
 * Encrypts a string with AES in CBC mode and returns the result Base64-encoded.
 */
package app.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import f.a.a.a.codec.Base64Codec;
import me.elrania.app.im.util.DtUtil;
import me.elrania.app.im.tp.TpClient;

/**
 *   AES Crypto机制....
 *   1.提供String Value, 加密, Base64编码
 */
public class AesCrypto {

    /**
     * The key and IV strings come from the native client. Each is turned into an MD5 hex digest,
     * and the first 16 hex characters are used, giving a 16-byte key and a 16-byte IV for AES-128.
     */
    public static String encrypt(String rawCode) throws Exception {
        byte[] toEncrypt = rawCode.getBytes("UTF-8");

        String key = TpClient.getInstance().nativeGetAESKey();
        String iv = TpClient.getInstance().nativeGetAESKeyForInverted();

        return encryptWithKey(toEncrypt,
                DtUtil.md5HexDigest(key).substring(0, 16),
                DtUtil.md5HexDigest(iv).substring(0, 16));
    }

    public static String encryptWithKey(byte[] toEncrypt, String keyStr, String iv) throws Exception {
        // A key that is null or not exactly 16 characters gives null rather than an exception, so
        // callers must be ready for a null result.
        if (keyStr == null) {
            return null;
        }
        if (keyStr.length() != 16) {
            return null;
        }
        // getBytes() uses the platform charset. Hex-digest keys are ASCII, so 16 characters become
        // 16 bytes.
        byte[] raw = keyStr.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
        byte[] encrypted = cipher.doFinal(toEncrypt);
        return Base64Codec.encode(encrypted);
    }
}
