package com.tortetec.exam_android.utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Signs a request's sorted parameters with the app's RSA private key (res/raw/privatekey, base64
 * PKCS#8) so that the server can check where it came from.
 */
public class RSAUtils {

    /** The base64 SHA1withRSA signature of data. */
    public static String sign(byte[] data, String privateKey) throws Exception {
        byte[] der = android.util.Base64.decode(privateKey.replaceAll("-----[A-Z ]+-----|\\s", ""), android.util.Base64.DEFAULT);
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(key);
        signature.update(data);
        return android.util.Base64.encodeToString(signature.sign(), android.util.Base64.NO_WRAP);
    }
}
