/*
 * Undoes a byte mask on the first 256 bytes of an image file and returns the bytes, or a String
 * built from them with the default charset. A missing file yields null.
 */
package com.rw.learning.zengzhi.unity;

import java.io.File;

public class ImageDecryptUtil {
    public static String decryptImage(String imgPath) throws Exception {
        byte[] buff = decryptImageToByte(imgPath);
        return buff == null ? null : new String(buff);
    }
    public static byte[] decryptImageToByte(String imgPath) throws Exception {
        File file = new File(imgPath);
        byte[] buff;

        if (!file.exists()) {
            buff = null;
        } else {
            buff = Utils2_1.getFileBytes(file);
            byte[] password = "1qlh2gka4lpm3plp".getBytes();
            // Each byte is XORed with every key byte in turn, which equals one XOR with a single
            // combined byte. Applying the loop twice therefore restores the input. Files shorter
            // than 256 bytes are masked in full.
            for (int i = 0; i < 256 && i < buff.length; i++) {
                for (int j = 0; j < password.length; j++) {
                    buff[i] = (byte) (buff[i] ^ password[j]);
                }
            }
        }
        return buff;
    }
}
