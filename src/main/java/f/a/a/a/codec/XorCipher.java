/*
 * Reverses a Base64-plus-XOR encoding: each decoded byte is XORed with the UTF-8 bytes of k,
 * cycling through k, and the result is read as UTF-8. On any exception the input string is
 * returned unchanged.
 */
package f.a.a.a.codec;

public final class XorCipher
{
	public static String xorDecode(String src, String k) 
	{
		String xorData = src;
		try {
			byte[] deXor = Base64Codec.decode(src);
			byte[] policyBuffer = k.getBytes("UTF-8");
			
			// An empty k makes the modulo throw ArithmeticException, which is caught and returns
			// src.
			for(int i = 0; i < deXor.length; i++)
				deXor[i] = (byte)(deXor[i] ^ policyBuffer[i % policyBuffer.length]);
			
			xorData = new String(deXor, "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		} 

		return xorData;
	}
}
