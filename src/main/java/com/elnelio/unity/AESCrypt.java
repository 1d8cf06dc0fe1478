/*
 * Encrypts strings with AES in ECB mode with PKCS7 padding and Base64-encodes the result, and
 * reverses that for Base64 or raw input. The constructor fixes a 16-byte key, and encrypt and
 * decrypt re-initialise one shared Cipher on each call.
 */
package com.elnelio.unity;

import android.util.Base64;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCrypt {
    /**
     * Holds whichever instance the last getInstance call built, or null if that construction
     * failed.
     */
    private static AESCrypt instance;    private final Cipher cipher;
    private final SecretKeySpec secretkey;


    private AlgorithmParameterSpec spec;
    public static  final String password="YOUR_AES_KEY_16B"; //初始密码

    //每次调用都会创建新的实例
    public static AESCrypt getInstance(String password){
        try {
            instance = new AESCrypt(password);
        } catch (Exception e) {
            e.printStackTrace();
            instance = null;
        }
        return instance;
    }

    public AESCrypt(String password) throws Exception{
        // The key is always 16 bytes: a 5-byte password fills the first 5 and leaves 11 zero
        // bytes, and a 20-byte one is cut to its first 16. The bytes come from the platform
        // default charset.
        byte[] keyb=new byte[16];
        byte[] temp=password.getBytes();

        System.arraycopy(temp, 0, keyb, 0, Math.min(temp.length, keyb.length));

        cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        // Create a new SecretKeySpec for the specified key data and algorithm
        // name.
        secretkey = new SecretKeySpec(keyb, "AES");
        spec =  getIV();
    }

    public AlgorithmParameterSpec getIV() {
        byte[] iv = new byte[] { 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00
        };
        AlgorithmParameterSpec ivSpec = new IvParameterSpec(iv);
        return ivSpec;
    }

    //加密后使用Base64转化一下字符，方便操作
    public String encrypt(String plainText) throws Exception{
        /*Encryption mode on!*/
        cipher.init(Cipher.ENCRYPT_MODE, secretkey);
        byte[] encryptedBytes = cipher.doFinal(plainText.getBytes("UTF-8"));

        // Base64.DEFAULT inserts line breaks into long output, so the returned string may contain
        // newlines.
        return new String(Base64.encode(encryptedBytes, Base64.DEFAULT),"UTF-8");
    }

    public String decrypt(String plainText) throws Exception{
        return decrypt(plainText, true);
    }

    public String decrypt(String plainText, boolean isBase64) throws Exception{
        // The shared Cipher is re-initialised here, so concurrent calls on one instance must not
        // overlap.
        cipher.init(Cipher.DECRYPT_MODE, secretkey);
        String result = "";
        if (isBase64) {
            byte[] encryptedBytes = Base64.decode(plainText, Base64.DEFAULT);
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            result = new String(decryptedBytes,"UTF-8");
        } else {
            // Without Base64, the string's bytes in the platform default charset are taken
            // directly as ciphertext.
            byte[] encryptedBytes = plainText.getBytes();
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            result = new String(decryptedBytes,"UTF-8");
        }

        return result;
    }
}
