/*
 * Implements BaseCryptStrategy by fetching an AESCrypt instance for a fixed key string on every
 * call and delegating to it. Any exception is printed and turned into a null return, so callers
 * get null rather than an exception.
 */
package com.elnelio.common.net;

import com.elnelio.common.utils.AESCrypt;

/**
 * COMMAND :  AES加解密策略类，此处没有使用加盐，如有需要，可自己修改
 */
public class AESCryptStrategy implements BaseCryptStrategy {

    @Override
    public String encrypt(String content) {
        try {
            AESCrypt aesCrypt = AESCrypt.getInstance("AES_KEY_16_CHARS");
            return aesCrypt.encrypt(content);


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String decrypt(String content, boolean isEncrypt) {
        try {
            AESCrypt aesCrypt = AESCrypt.getInstance("AES_KEY_16_CHARS");
            // The boolean is passed on unchanged to AESCrypt.decrypt.
            return aesCrypt.decrypt(content, isEncrypt);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
