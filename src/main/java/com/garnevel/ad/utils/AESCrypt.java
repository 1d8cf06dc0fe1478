/*
 * Encrypts strings with AES under a key padded or cut to 16 bytes and returns Base64 text, and
 * decrypts such text back into UTF-8 strings. One shared Cipher object is reinitialised in the
 * needed mode at the start of each encrypt or decrypt call. Two calls on one instance that overlap
 * on different threads therefore share that cipher state.
 */
package com.garnevel.ad.utils;

import android.util.Base64;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCrypt {

	private final Cipher cipher;
	private final SecretKeySpec secretkey;

	private AlgorithmParameterSpec spec;

	/**
	 * 密码
	 */
	public static final String password = "AES_KEY_16_CHARS";

	private static AESCrypt instance;

	/**
	 * Builds a fresh instance on every call and stores it in the static field, replacing the
	 * previous one. If construction throws, the error is printed and null is returned.
	 */
	public static AESCrypt getInstance(String key) {
		try {
			instance = new AESCrypt(key);
		} catch (Exception e) {
			e.printStackTrace();
			instance = null;
		}
		return instance;
	}

	public AESCrypt(String key) throws Exception {
		byte[] pw = new byte[16];
		// Key bytes come from the platform default charset. A shorter key is zero-filled to 16
		// bytes and a longer one is cut: a 10-byte key gives 10 key bytes plus 6 zero bytes, and a
		// 20-byte key keeps only its first 16.
		System.arraycopy(key.getBytes(), 0, pw, 0, Math.min(key.getBytes().length, pw.length));
		cipher = Cipher.getInstance("AES/ECB/PKCS7Padding"); // "algorithm/mode/padding"
		secretkey = new SecretKeySpec(pw, "AES"); // 第一个参数为加密密钥，第二个加密方式
		spec = getIV();
	}

	/**
	 * Returns an IV that is one cipher block long and filled with zero bytes.
	 */
	public AlgorithmParameterSpec getIV() {
		byte[] iv = new byte[cipher.getBlockSize()];
		return new IvParameterSpec(iv);
	}

	/**
	 * 将字符串进行AES加密后再进行base64编码
	 *
	 * @param plainText 明文
	 * @return base64编码的密文
	 * @throws Exception
	 */
	public String encrypt(String plainText) throws Exception {
		// Reinitialising before each call puts the shared cipher back into encrypt mode, even if
		// its last use was decrypt.
		cipher.init(Cipher.ENCRYPT_MODE, secretkey);
		byte[] encryptedBytes = cipher.doFinal(plainText.getBytes("UTF-8"));
		String encryptedText = new String(Base64.encode(encryptedBytes,
				Base64.DEFAULT), "UTF-8");
		return encryptedText;

	}

	/**
	 * 对字符串进行解密
	 *
	 * @param encryptedText 密文
	 * @return 明文
	 * @throws Exception
	 */
	public String decrypt(String encryptedText) throws Exception {

		return decrypt(encryptedText, true);
	}

	/**
	 * 对字符串进行解密
	 *
	 * @param encryptedText 密文
	 * @param isBase64      密文是否为base64编码
	 * @return 明文
	 * @throws Exception
	 */
	public String decrypt(String encryptedText, boolean isBase64)
			throws Exception {
		cipher.init(Cipher.DECRYPT_MODE, secretkey);

		byte[] cleartextBytes = null;
		String cleartext = null;
		// With isBase64 true the text is Base64-decoded first, which matches what encrypt
		// produces. With false, the string's own bytes in the default charset are fed to the
		// cipher as ciphertext.
		if (isBase64) {
			byte[] encryptedTextBytes = Base64.decode(encryptedText,
					Base64.DEFAULT);
			cleartextBytes = cipher.doFinal(encryptedTextBytes);
			cleartext = new String(cleartextBytes, "UTF-8");
		} else {
			cleartextBytes = cipher.doFinal(encryptedText.getBytes());
			cleartext = new String(cleartextBytes, "UTF-8");
		}
		return cleartext;
	}
}
