/*
 * Encrypts data of any length with an RSA public key, given as Base64 X.509 SubjectPublicKeyInfo,
 * using PKCS#1 v1.5 padding. The input is cut into chunks that each fit one RSA block, and the
 * ciphertext blocks are joined in order.
 */
package app.vpn.crypto;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor extends Base64Codec {
    public static byte[] encryptWithPublicKey(byte[] data, String publicKeyBase64) throws Exception {
        byte[] publicKeyBytes = decodeBase64(publicKeyBase64);
        
        X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);
        
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offset = 0;
        int blockIndex = 0;
        // Sized for a 1024-bit key: 128 bytes of modulus minus 11 bytes of padding gives 117. For
        // example, 300 bytes become blocks of 117, 117 and 66, giving three 128-byte ciphertexts,
        // 384 bytes in all.
        int maxBlockSize = 1024 / 8 - 11;
        
        while (inputLen - offset > 0) {
            byte[] encryptedBlock;
            if (inputLen - offset > maxBlockSize) {
                encryptedBlock = cipher.doFinal(data, offset, maxBlockSize);
            } else {
                encryptedBlock = cipher.doFinal(data, offset, inputLen - offset);
            }
            
            out.write(encryptedBlock, 0, encryptedBlock.length);
            blockIndex++;
            // The offset is recomputed from the block count, so each chunk starts exactly 117
            // bytes after the previous one.
            offset = blockIndex * maxBlockSize;
        }
        
        byte[] result = out.toByteArray();
        out.close();
        return result;
    }
}
