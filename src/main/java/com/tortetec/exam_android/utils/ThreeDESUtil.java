/*
 * Encrypts bytes with Triple DES under a fixed key held in the class and returns Base64 text, and
 * decrypts such text back to a UTF-8 string. Each call builds a new key spec and cipher.
 */
package com.tortetec.exam_android.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ThreeDESUtil {
	private static final String ENCRYPTION_MANNER = "DESede";
	// 密钥
	private static final String key = "REPLACE_WITH_3DES_KEY_24";

	/**
	 * 3des加密
	 * @param src 数据源
	 * @return
	 * @throws Exception
	 */
	public static String encrypt3DES(byte[] src) throws Exception {
		// 生成密钥
		SecretKeySpec sk = new SecretKeySpec(key.getBytes(), ENCRYPTION_MANNER);
		// 加密
		Cipher c = Cipher.getInstance(ENCRYPTION_MANNER);  
		// Only the algorithm name is given, so mode and padding are the provider's defaults, and
		// decrypt3DES relies on the same defaults.
		c.init(Cipher.ENCRYPT_MODE, sk);
		byte[] encryptedData = c.doFinal(src);
		// Base64.DEFAULT wraps the output with line breaks, which decoding with DEFAULT accepts.
		return new String(android.util.Base64.encode(encryptedData, android.util.Base64.DEFAULT), "UTF-8");
	}
	
	/**
	 * 3des 解密
	 * @param srcstr 加密后的数据
	 * @return 
	 * @throws Exception
	 */
	public static String decrypt3DES(String srcstr) throws Exception {
		// 生成密钥
		SecretKeySpec sk = new SecretKeySpec(key.getBytes(), ENCRYPTION_MANNER);
		// 解密
		Cipher c = Cipher.getInstance(ENCRYPTION_MANNER);  
		c.init(Cipher.DECRYPT_MODE, sk);  
		byte[] decryptedData = c.doFinal(android.util.Base64.decode(srcstr.getBytes("UTF-8"),
				android.util.Base64.DEFAULT));
		return new String(decryptedData, "utf-8");
	}
}
