/*
 * Toggles media files in place between their stored and playable form. Both directions apply the
 * same XOR pass, which undoes itself, to the first 256 bytes of a video or to the whole of an
 * audio file. A trailing two-byte "_1" marker tells the two states apart. decryptMedia adds the
 * marker and records the path in the database and in ReaderUtil.decryptMediaMap, while
 * encryptMedia strips the marker and deletes the database record.
 */
package com.elnelio.unity;

import android.util.Log;

import com.elnelio.BaseApplication;
import com.elnelio.db.DBAdapter;
import com.elnelio.reader.ReaderUtil;

import java.io.File;
import java.io.RandomAccessFile;

public class MediaDecryptUtil {
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_AUDIO = 2;
    //解密音视频头文件
    public static void decryptMedia(String path, int type) throws Exception {
        File file = new File(path);
        // "rwd" makes every change to the file content be written synchronously to storage.
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rwd");
        try {
        // A file shorter than two bytes makes this seek throw.
        randomAccessFile.seek(randomAccessFile.length() - 2);
        //检测后缀
        byte[] suffixBuf = new byte[2];
        randomAccessFile.read(suffixBuf);
        // If the file is already marked, only the bookkeeping is repaired, registering the path if
        // the map lacks it, and the bytes are left alone.
        if (isDecrypt(suffixBuf)) {
            if (!ReaderUtil.decryptMediaMap.containsKey(path)) {
                DBAdapter.getInstance(BaseApplication.getInstance()).saveEncryptPath(path,type);
                ReaderUtil.decryptMediaMap.put(path,type);
            }
            randomAccessFile.close();
            //读过之后既然后缀是_1 说明已经被处理过了
            return;
        }
        randomAccessFile.seek(0);
        int length;
        if (type==TYPE_VIDEO){
            length=256;
        }else{
            // Audio takes the whole file length as an int, so a file larger than Integer.MAX_VALUE
            // bytes throws NumberFormatException here.
            length = Integer.valueOf(String.valueOf(randomAccessFile.length()));
        }
        byte[] s = new byte[length];
        randomAccessFile.read(s);
        String key="YOUR_AES_KEY_16B";
        byte[] keyBytes = key.getBytes();
        for (int i = 0; i < s.length; i++) {
            for (int j = 0; j < key.getBytes().length; j++) {
                s[i] = (byte) (s[i] ^ keyBytes[j]);
            }
        }
        randomAccessFile.seek(0);
        randomAccessFile.write(s);
        //在文件尾部加上一个标记 _1
        randomAccessFile.seek(randomAccessFile.length());
        randomAccessFile.write("_1".getBytes());
        //重置下
        randomAccessFile.seek(0);
        randomAccessFile.close();
        } finally {
            randomAccessFile.close();
        }
        DBAdapter.getInstance(BaseApplication.getInstance()).saveEncryptPath(path,type);
        ReaderUtil.decryptMediaMap.put(path,type);
    }


    //加密音视频头文件
    public static void encryptMedia(String path, int type) throws Exception {
        File file = new File(path);
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rwd");
        try {
        randomAccessFile.seek(randomAccessFile.length() - 2);
        //检测后缀
        byte[] suffixBuf = new byte[2];
        randomAccessFile.read(suffixBuf);
        if (!isDecrypt(suffixBuf)) {
            //后缀不是_1 说明没有被解密过
            randomAccessFile.close();
            DBAdapter.getInstance(BaseApplication.getInstance()).deleteEncryPath(path);
            return;
        }
        randomAccessFile.seek(0);
        int length;
        if (type==TYPE_VIDEO){
            length=256;
        }else{
            // For audio this length includes the two marker bytes. They are XORed too, but
            // setLength below cuts them off.
            length = Integer.valueOf(String.valueOf(randomAccessFile.length()));
        }
        byte[] s = new byte[length];
        randomAccessFile.read(s);
        String key="YOUR_AES_KEY_16B";
        byte[] keyBytes = key.getBytes();
        for (int i = 0; i < s.length; i++) {
            for (int j = 0; j < key.getBytes().length; j++) {
                s[i] = (byte) (s[i] ^ keyBytes[j]);
            }
        }
        randomAccessFile.seek(0);
        randomAccessFile.write(s);
        //去掉文件尾部的标记 _1
        randomAccessFile.seek(0);
        randomAccessFile.setLength(randomAccessFile.length()-2);
        randomAccessFile.close();
        } finally {
            randomAccessFile.close();
        }
        DBAdapter.getInstance(BaseApplication.getInstance()).deleteEncryPath(path);
    }

    public static boolean isDecrypt(byte[] suffix) {
        // Reads only the last two elements, so the caller may pass any array of at least two
        // bytes.
        byte[] tail = { suffix[suffix.length - 2], suffix[suffix.length - 1]};
        Log.d("MediaDecrypt","isDecrypt="+(new String(tail).equals("_1")));
        return new String(tail).equals("_1");
    }
}
