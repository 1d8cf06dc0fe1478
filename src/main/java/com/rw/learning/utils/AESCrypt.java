/*
 * Encrypts and decrypts strings with AES in ECB mode under a 16-byte key built from a password
 * string; encrypt returns Base64 text that decrypt reads back by default. getInstance builds a new
 * object on each call, stores it in the static field and returns null if construction throws.
 */
package com.rw.learning.utils;

import android.util.Base64;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 *加密
 */
public class AESCrypt {
	public static final String password = "PLACEHOLDER_KEY_";
	private static AESCrypt instance;
	public static AESCrypt getInstance(String key) {
		try {
			instance = new AESCrypt(key);
		} catch (Exception e) {
			instance = null;
			e.printStackTrace();
		}
		return instance;
	}

	private AlgorithmParameterSpec spec;
	private final Cipher cipher;
	private final SecretKeySpec secretkey;

	public AESCrypt(String password)throws Exception{
		byte[] bytes = new byte[16];
		// The key is always 16 bytes: a 3-byte password fills bytes 0-2 and leaves 13 zero bytes,
		// while a 20-byte password is cut to its first 16.
		System.arraycopy(password.getBytes(), 0,bytes, 0, Math.min(password.getBytes().length, bytes.length));
		cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
		secretkey = new SecretKeySpec(bytes, "AES");
		spec = getIV();
	}

	public AlgorithmParameterSpec getIV(){
		byte[] iv = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,0x00, 0x00,0x00, 0x00,0x00, 0x00,0x00, 0x00,0x00};
		IvParameterSpec ivParameterSpec;
		ivParameterSpec = new IvParameterSpec(iv);
		return ivParameterSpec;
		
	}

	/**
	 * Encrypts string and encode in Base64
	 */
	public String encrypt(String text) throws Exception {
		// The one Cipher serves both directions, so it is re-initialised with the needed mode on
		// every call.
		cipher.init(Cipher.ENCRYPT_MODE, secretkey);
		
		byte[] b =cipher.doFinal(text.getBytes("UTF-8"));
		
		// Base64.DEFAULT inserts line breaks into long output, and decrypt reads it back with the
		// same flag.
		String strTest = new String(Base64.encode(b, Base64.DEFAULT),"UTF-8");  
		return strTest;
	}

	public String decrypt(String cryptedText) throws Exception {
		return decrypt(cryptedText, true);
	}

	/**
	 * Decrypts the text, Base64-decoding it first if base64Encoded is set
	 */
	public String decrypt(String text, boolean base64Encoded)
			throws Exception {
		cipher.init(Cipher.DECRYPT_MODE, secretkey);
		byte[] textBytes;
		if (base64Encoded) {
			textBytes = Base64.decode(text, Base64.DEFAULT);
			byte[] b = cipher.doFinal(textBytes);
			String strTest = new String(b, "UTF-8");
			return strTest;
		} else {
			textBytes = text.getBytes();
			byte[] b = cipher.doFinal(textBytes);
			return new String(b, "UTF-8");
		}
	}
}
