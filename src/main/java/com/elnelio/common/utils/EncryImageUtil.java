/*
 * Restores a protected file by copying it to a path without its trailing ".i..." suffix, flipping
 * every bit of its first bytes in place, and appending a caller-supplied string to its end. Each
 * produced or already present target path is recorded in a shared static list, so other code can
 * find or later clean up those files.
 */
package com.elnelio.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件工具类
 */
public class EncryImageUtil {
    /**
     * Shared by all callers; a path is appended on every successful call, and again on repeat
     * calls, so duplicates are possible.
     */
    public static List<String> decryptResources = new ArrayList<>();
    public static String KEY = "ENCRYPTION_KEY_PLACEHOLDER";

    /**
     * 根据指定的字符，解密本地文件
     */
    public static boolean decryptLocalFile(String output, String path) {
        try {
            // Drops everything from the last ".i" on, so "x/book.img" becomes "x/book"; without
            // ".i" the index is -1, substring throws, and the catch below turns that into false.
            String substring = path.substring(0, path.lastIndexOf(".i"));
            File file = new File(substring);
            // An existing target is reused as is and not processed again, since a second bit flip
            // would undo the first.
            if (!file.exists()) {
                boolean flag = copySdcardFile(path, substring);
                if(flag){
                    try (RandomAccessFile accessFile = new RandomAccessFile(substring, "rw")) {
                        accessFile.seek(0);
                        // Only the first 2048 bytes are transformed; len is the count actually
                        // read, so for shorter files only len bytes are written back.
                        byte[] bytes = new byte[2048];
                        int len = accessFile.read(bytes);
                        byte[] encryBytes = encryptDown(bytes);
                        accessFile.seek(0);
                        if (encryBytes != null && len > 0) {
                            accessFile.write(encryBytes, 0, len);
                        }
                        // Appends output after the content, so the file grows by output's length
                        // in the platform default charset.
                        accessFile.seek(accessFile.length());
                        accessFile.write(output.getBytes());
                        accessFile.close();
                    }
                    decryptResources.add(substring);
                    return true;
                }else{
                    // 复制失败时目标文件可能已被创建
                    if (file.exists()) {
                        decryptResources.add(substring);
                    }
                    return false;
                }
            }else{
                decryptResources.add(substring);
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    private static byte[] encryptDown(byte[] b) {
        try {
            for (int i = 0; i < b.length; i++) {
                // XOR with all ones flips each bit, e.g. 0x0F becomes 0xF0; applying it twice
                // restores the original byte.
                b[i] = (byte) (b[i] ^ 0xFFFFFFFF);
            }
            return b;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static boolean copySdcardFile(String fromFile, String toFile) {
        try (InputStream fosfrom = new FileInputStream(fromFile);
             OutputStream fosto = new FileOutputStream(toFile)) {
            byte bt[] = new byte[1024];
            int c;
            // Copies in 1024-byte chunks until read returns -1; any failure, including a missing
            // source, yields false and may leave a partial target behind.
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
            }
            fosfrom.close();
            fosto.close();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
