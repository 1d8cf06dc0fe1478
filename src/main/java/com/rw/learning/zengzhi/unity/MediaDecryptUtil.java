/*
 * Switches a media file in place between its masked form and a playable form, using a two-byte
 * "_1" trailer to mark the playable form. decryptMedia unmasks the first 256 bytes for video or
 * the whole file otherwise, appends the trailer, and records the path in the database and in
 * ReaderUtil.decryptMediaMap. encryptMedia applies the same XOR mask, which reverses itself, then
 * cuts off the trailer and deletes the database record. Each method checks the trailer first, so a
 * file already in the target form only has its records updated. A file shorter than two bytes
 * makes the first seek negative, which RandomAccessFile rejects with an IOException.
 */
package com.rw.learning.zengzhi.unity;

import android.util.Log;

import com.rw.learning.base.BaseApplication;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.reader.ReaderUtil;

import java.io.File;
import java.io.RandomAccessFile;

public class MediaDecryptUtil {

    public static final int TYPE_VIDEO = 1;

    public static final int TYPE_AUDIO = 2;

    public static void decryptMedia(String path, int type) throws Exception {
        File file = new File(path);
        // In "rwd" mode each content write goes to storage synchronously.
        RandomAccessFile randomFile = new RandomAccessFile(file, "rwd");
        try {

        // 指针指向文件末尾倒数第二位
        randomFile.seek(randomFile.length() - 2);
        byte[] tag = new byte[2];
        randomFile.read(tag);
        // The marker is already present, so the content is not touched and only the records are
        // added, and only when the map lacks this path. Closing here and again in finally is
        // harmless because a second close does nothing.
        if (isDecrypt(tag)) {
            randomFile.close();
            if(!ReaderUtil.decryptMediaMap.containsKey(path)){
                // 已经是解密后的文件了
                DBAdapter.getInstance(BaseApplication.getInstance()).saveEncryptPath(path, type);
                ReaderUtil.decryptMediaMap.put(path,type);
            }
        } else {
            // 指针指向文件头
            randomFile.seek(0);
            byte[] inbyte = null;
            if (type == TYPE_VIDEO)
                inbyte = new byte[256];
            else
                inbyte = new byte[Integer.valueOf(String.valueOf(randomFile.length()))];
            randomFile.read(inbyte);

            byte[] password = ("1qlh2gka4lpm3plp").getBytes();
            // Every key byte is applied in turn to each buffer byte, so the net effect is one
            // fixed byte XOR, and the same loop undoes itself.
            for (int i = 0; i < inbyte.length; i++) {
                for (int j = 0; j < password.length; j++)
                    inbyte[i] = (byte) (inbyte[i] ^ password[j]);
            }
            randomFile.seek(0);
            randomFile.write(inbyte);

            // 指针指向文件末尾
            randomFile.seek(randomFile.length());
            String tagString = "_1";
            randomFile.write(tagString.getBytes());

            randomFile.seek(0);

            randomFile.close();
            // The database record and map entry are written only after the file content has been
            // rewritten and closed.
            DBAdapter.getInstance(BaseApplication.getInstance()).saveEncryptPath(path, type);
            ReaderUtil.decryptMediaMap.put(path,type);
        }
        } finally {
            randomFile.close();
        }
    }

    public static void encryptMedia(String path, int type) throws Exception {
        File file = new File(path);
        RandomAccessFile randomFile = new RandomAccessFile(file, "rwd");
        try {

        // 指针指向文件末尾倒数第二位
        randomFile.seek(randomFile.length() - 2);
        byte[] tag = new byte[2];
        randomFile.read(tag);
        // With no marker, the file is taken as already masked, and only its database record is
        // removed.
        if (!isDecrypt(tag)) {
            randomFile.close();
            // 已经是加密后的文件了
            DBAdapter.getInstance(BaseApplication.getInstance()).deleteEncryPath(path);
        } else {
            // 指针指向文件头
            randomFile.seek(0);
            byte[] inbyte = null;
            if (type == TYPE_VIDEO)
                inbyte = new byte[256];
            else
                inbyte = new byte[Integer.valueOf(String.valueOf(randomFile.length()))];
            randomFile.read(inbyte);

            byte[] password = ("1qlh2gka4lpm3plp").getBytes();
            for (int i = 0; i < inbyte.length; i++) {
                for (int j = 0; j < password.length; j++)
                    inbyte[i] = (byte) (inbyte[i] ^ password[j]);
            }
            randomFile.seek(0);
            randomFile.write(inbyte);

            // 移除标志位
            randomFile.seek(0);
            // Removes the two marker bytes; for example, 1002 bytes become 1000. In the whole-file
            // case the buffer also held the marker bytes, which were masked too but are cut off
            // here.
            randomFile.setLength(randomFile.length() - 2);

            randomFile.close();
            DBAdapter.getInstance(BaseApplication.getInstance()).deleteEncryPath(path);
        }
        } finally {
            randomFile.close();
        }
    }

    /***
     * 判断是否加密
     *
     * @param media 文件末尾的标志字节
     * @return true 未加密 false 已加密
     */
    public static boolean isDecrypt(byte[] media) {
        byte[] tag = new byte[]{media[media.length - 2],
                media[media.length - 1]};
        Log.d("MediaDecryptUtil","isDecrypt="+new String(tag).equals("_1"));
        return new String(tag).equals("_1");
    }
}
