/*
 * Decrypts AES-CBC article bytes into UTF-8 text. The constructor builds the cipher, a key from
 * the first 16 bytes of the password and the IV from getIV once, and every decrypt call reuses
 * them.
 */
package com.rw.learning.zengzhi.unity;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

//为保障文章的安全性，提供以下解密方法
public class AESCryptArticle {
    private final Cipher cipher;
    private final SecretKeySpec secretkey;
    private AlgorithmParameterSpec spec;

    public AESCryptArticle(String password) throws Exception {
        byte[] jiami = new byte[16];
        // Exactly 16 bytes are copied. A password whose default-charset encoding is shorter than
        // 16 bytes throws IndexOutOfBoundsException, and any bytes past the sixteenth are ignored.
        System.arraycopy(password.getBytes(), 0, jiami, 0, jiami.length);
        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        secretkey = new SecretKeySpec(jiami, "AES");
        spec = getIV();
    }
    public AlgorithmParameterSpec getIV() {
        IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0});
        return ivParameterSpec;
    }
    public String decrypt(byte[] cryptedBytes) throws Exception {
        // Re-initialising before each doFinal resets the CBC chain, so every call decrypts its
        // input on its own. Calls on one instance must not overlap because they share a single
        // Cipher.
        cipher.init(Cipher.DECRYPT_MODE, secretkey, spec);
        byte[] decrypted = cipher.doFinal(cryptedBytes);
        return new String(decrypted, "UTF-8");
    }
}
