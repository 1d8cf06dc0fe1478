/*
 * Encrypts and decrypts text with AES, using a key taken from a password string. The constructor
 * turns the password into a 16-byte key and creates a cipher. encrypt converts UTF-8 text to
 * ciphertext and then to Base64; decrypt reverses those steps and can skip the Base64 stage. Each
 * call re-initializes the object's single Cipher before doFinal, so encrypt and decrypt can be
 * called in any order on one object.
 */
package com.elnelio.common.utils;

import android.util.Base64;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密
 */
public class AESCrypt {
    /**
     * getInstance overwrites this on every call, and a failed construction leaves it null.
     */
    private static AESCrypt instance;
    private final Cipher cipher;
    private final SecretKeySpec secretkey;
    private AlgorithmParameterSpec spec;
    public static final String password = "AES_KEY_16_BYTES";

    /**
     * Builds a new object on each call rather than reusing the stored one, and returns null
     * instead of throwing when construction fails.
     */
    public static AESCrypt getInstance(String password) {
        try {
            instance = new AESCrypt(password);
        } catch (Exception e) {
            instance = null;
            e.printStackTrace();
        }
        return instance;
    }

    public AESCrypt(String password) throws Exception {
        // 将密码的前16个字节复制到hashPwd数组中,舍弃超出的位数,不足16个字节的其余位为0
        byte[] hashPwd = new byte[16];//无向量加密模式 采用16个字节的数组
        // getBytes uses the platform default charset, so multi-byte characters use up the 16 bytes
        // sooner; a 20-byte password, for example, loses its last 4 bytes.
        System.arraycopy(password.getBytes(), 0, hashPwd, 0, Math.min(password.getBytes().length, hashPwd.length));
        //cipher是加解密器
        cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        //secretkey是加密秘钥用指定的字节数组构造一个加密秘钥
        secretkey = new SecretKeySpec(hashPwd, "AES");

        spec = getIV();
    }

    public AlgorithmParameterSpec getIV() {
        //全零的16字节向量
        byte[] iv = new byte[16];
        AlgorithmParameterSpec ivParamSpec = new IvParameterSpec(iv);
        return ivParamSpec;
    }

    public String encrypt(String plainText) throws Exception {
        // 初始化cipher成加密模式
        cipher.init(Cipher.ENCRYPT_MODE, secretkey);
        //调用Cipher的doFinal方法，加密数据
        byte[] encryptedData = cipher.doFinal(plainText.getBytes("UTF-8"));
        //Base64加密,使加密数据可在网络间进行传输
        String encryptedStr = new String(Base64.encode(encryptedData, Base64.DEFAULT), "UTF-8");
        return encryptedStr;
    }

    public String decrypt(String cryptedText) throws Exception {
        return decrypt(cryptedText, true);
    }

    public String decrypt(String cryptedText, boolean shouldBase64) throws Exception {
        //cipher是加解密器
        cipher.init(Cipher.DECRYPT_MODE, secretkey);
        byte[] clearText;
        String clearStr;
        if (shouldBase64) {
            //根据base64将密文文本转换成字节信息
            byte[] cryptedBytes = Base64.decode(cryptedText, Base64.DEFAULT);
            //加解密器解密
            clearText = cipher.doFinal(cryptedBytes);
            //根据指定的编码方式将解密后的字节信息转成字符串
            clearStr = new String(clearText, "UTF-8");
        } else {
            // Without Base64, the string's own bytes in the default charset are taken as
            // ciphertext. With PKCS7 padding, doFinal throws when that length is not a whole
            // number of 16-byte blocks.
            byte[] cryptedBytes = cryptedText.getBytes();
            //加解密器解密
            clearText = cipher.doFinal(cryptedBytes);
            //根据指定的编码方式将解密后的字节信息转成字符串
            clearStr = new String(clearText, "UTF-8");
        }
        return clearStr;
    }
}
