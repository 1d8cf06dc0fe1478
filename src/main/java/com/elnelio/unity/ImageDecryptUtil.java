/*
 * Restores image files by XOR-ing only their first 256 bytes, and returns null when the file is
 * missing. decryptImage turns the bytes into text in the default charset.
 */
package com.elnelio.unity;

import java.io.File;

public class ImageDecryptUtil {
    //解密后获取字符串
    public static  String decryptImage(String path) throws Exception {
        byte[] bytes = decryptImageToByte(path);
        if (bytes!=null){
            return new String(bytes);
        }
        return null;
    }

    //解密增值配图
    public static byte[] decryptImageToByte(String path) throws Exception {
        File file = new File(path);
        if (!file.exists()){
            return null;
        }
        byte[] b = Utils2_1.getFileBytes(file);
        String key="YOUR_AES_KEY_16B";
        byte[] keyBytes = key.getBytes();
        int len = 256;
        for (int i = 0; i < len && i < b.length; i++) {
            // Each byte is XORed with every key byte in turn, which equals a single XOR with the
            // XOR of all the key bytes.
            for (int j = 0; j < key.getBytes().length; j++) {
                b[i] = (byte) (b[i] ^ keyBytes[j]);
            }
        }
        return b;
    }
}
