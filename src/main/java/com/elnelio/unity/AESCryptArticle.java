/*
 * Decrypts article bytes with AES in CBC mode with PKCS7 padding and returns the plaintext as
 * UTF-8 text. It uses a 16-byte key taken from the password and the fixed IV built by getIV.
 */
package com.elnelio.unity;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

//文章解密
public class AESCryptArticle {
    private final Cipher cipher;    private final SecretKeySpec secretkey;

    private AlgorithmParameterSpec spec;


    public AESCryptArticle(String password) throws Exception{
        byte[] keyb=new byte[16];
        byte[] temp=password.getBytes();

        // Copies exactly 16 bytes, so a password shorter than 16 bytes in the default charset
        // throws here, and a longer one is cut.
        System.arraycopy(temp, 0, keyb, 0, keyb.length);

        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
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


    public String decrypt(byte[] data) throws Exception{
        // CBC needs the IV, so spec is passed on every re-initialisation.
        cipher.init(Cipher.DECRYPT_MODE, secretkey, spec);
        String result = "";
        byte[] decryptedBytes = cipher.doFinal(data);
        result = new String(decryptedBytes,"UTF-8");

        return result;
    }
}
