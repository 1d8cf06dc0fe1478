package com.rw.learning.platform.alipay;

import com.common.pay.alipay.SignUtils;

/**
 * The RSA (SHA1withRSA) signature of an Alipay order, made by the app's own SignUtils.
 */
public class Rsa {

    public static String sign(String content, String privateKey) {
        return SignUtils.sign(content, privateKey, false);
    }
}
