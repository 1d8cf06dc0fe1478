package com.elnelio.common.net;

/**
 * COMMAND :  加密策略基类
 */
public interface BaseCryptStrategy {
    /**
     * 加密
     *
     * @param content 要加密的内容
     * @return 加密后的密文
     */
    String encrypt(String content);

    /**
     * 解密
     *
     * @param content   要解密的内容
     * @return 解密后的明文
     */
    String decrypt(String content, boolean isPublicKey);
}
