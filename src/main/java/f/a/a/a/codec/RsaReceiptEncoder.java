/*
 * Turns a purchase result into an encrypted receipt string. formatReceipt puts the four values
 * into a JSON object, encryptReceipt RSA-encrypts its bytes with a public key obtained through
 * XorCipher, and the ciphertext is Base64-encoded. A failure at either step is caught and gives a
 * null return instead of an exception.
 */
package f.a.a.a.codec;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import me.elrania.app.im.log.DTLog;

import org.json.JSONObject;

public class RsaReceiptEncoder extends Base64Codec {
	
	/**
	 * content.getBytes() uses the platform default charset. Returns null if key decoding or
	 * encryption throws.
	 */
	public static String encryptReceipt(String content) {	
		String encodeContent = null;
        try {
        	 byte[] rq = rsaEncrypt(content.getBytes(), XorCipher.xorDecode("KSApATkuXiJtPhQjOicFRys/IGwsNDEoL1MzIS8hbS8MNSIsACUrBTZCAionJSUlMQtFAUwoUQtYB1IBQF8DXisuUhpYEUFaQQBmXiMiHAUNEEA5LHoZHVIOKQIdLgMoayUqCCIhD00CXjVsABdRCz1WHRo9CnoDDy4hNw4xODo0QQUVJRsFBRAfLQkcWQ4eEyUpMDsFPEVCDBQTAhAeLi0BAV9XIyJdJiU/QTd5DiQeWkESJgddLEoLKE8BHhVbGTQoaF4SJg4PD0wnIV0aD04TIComJS4s", "XOR_KEY_PLACEHOLDER"));	            
        	 encodeContent = Base64Codec.encode(rq);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		
		return encodeContent;
	}
	
    /**
     * The key text is Base64-decoded into an X.509 key spec. With PKCS#1 v1.5 padding one block
     * holds at most the key size in bytes minus 11, which is 117 for a 128-byte key. The input is
     * therefore encrypted in chunks of up to 117 bytes, and each block is appended to the output.
     * For example, 300 bytes become chunks of 117, 117 and 66, giving three cipher blocks. Empty
     * input skips the loop and returns an empty array.
     */
    public static byte[] rsaEncrypt(byte[] content, String rsaPublicKey) throws Exception {
        byte[] keyData = Base64Codec.decode(rsaPublicKey);
	    	   
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyData);
        KeyFactory keyFactory  = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        
        int inputLen = content.length;
        int offSet = 0;
        byte[] cache;
        int i = 0;
        
        // 对数据分段加密
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > 117) {
                cache = cipher.doFinal(content, offSet, 117);
            } else {
                cache = cipher.doFinal(content, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            // The offset is recomputed from the chunk count; this matches advancing by chunk
            // length because every chunk but the last is exactly 117 bytes.
            offSet = i * 117;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();
        
        return encryptedData;
	}
    
    public static String formatReceipt(int responseCode, String purchaseData, String dataSignature, String developerPayload) {
    	String receipt = null;
    	try {
    		JSONObject jsonObj = new JSONObject();
			jsonObj.put("response_code", responseCode);
			jsonObj.put("purchase_data", purchaseData);
			jsonObj.put("data_signature", dataSignature);
			jsonObj.put("developerPayload", developerPayload);
			Log.i("formatReceipt", "jsonObj =" + jsonObj.toString());
			
			receipt = encryptReceipt(jsonObj.toString());
		} catch (Exception e) {
			DTLog.i("", "formatReceipt, exception:" + e.toString());
		}
    	
    	return receipt;
    }

}
