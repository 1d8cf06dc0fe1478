/*
 * Encrypts a string with AES-GCM under a fixed key and returns Base64 of a random 12-byte IV
 * followed by the ciphertext and its 16-byte tag. A fresh IV is drawn on each call, so equal
 * inputs give different outputs. A decryptor must take the first 12 bytes as the IV. Null or empty
 * input, and any failure, yield an empty string.
 */
package com.tortetec.exam_android.utils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    private static String DEFAULT_CIPHER_ALGORITHM = "AES/GCM/NoPadding";
    private static String KEY = "REPLACE_WITH_KEY";

    public static String encrypt(String plainText) {

        String encryptedText = "";
        try {
            if (plainText == null || plainText.isEmpty()) {
                return encryptedText;
            }
            // A 12-byte IV is passed to GCM directly, and GCM requires that an IV never be reused
            // under the same key.
            byte[] iv = new byte[12];
            SecureRandom secureRandom = new SecureRandom();
            secureRandom.nextBytes(iv);
            byte[] plainTextBytes = plainText.getBytes();
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
            GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(128, iv);
            cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(KEY), gcmParameterSpec);
            byte[] encrypted = cipher.doFinal(plainTextBytes);

            // Output layout: IV followed by ciphertext with the 16-byte GCM tag
            byte[] encryptedData = new byte[iv.length + plainTextBytes.length + 16];
            System.arraycopy(iv, 0, encryptedData, 0, iv.length);
            System.arraycopy(encrypted, 0, encryptedData, iv.length, encrypted.length);
            encryptedText = Base64.encode(encryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedText;
    }

    private static SecretKeySpec getSecretKey(String key) {
        // The key bytes come from UTF-8. AES accepts only 16, 24 or 32 bytes, so any other length
        // makes init fail and encrypt return an empty string.
        return new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
    }
}
