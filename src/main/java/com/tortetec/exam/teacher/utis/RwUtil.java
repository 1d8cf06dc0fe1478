/*
 * Small IO helpers: reading a raw resource into one string, splitting a question text on "##", and
 * writing or reading one file named renwei.dat in the app's external cache directory. write and
 * read share that fixed path, so read returns what the last write stored, but with its line breaks
 * removed.
 */
package com.tortetec.exam.teacher.utis;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 帮助各种IO的操作
 */

public class RwUtil {
    /**
     * 从raw中获取数据
     *
     * @param context
     * @param id
     */
    public static String getFromRaw(Context context, int id) {
        String result = "";
        try (InputStream is = context.getResources().openRawResource(id);
             InputStreamReader isr = new InputStreamReader(is);
             BufferedReader br = new BufferedReader(isr)) {
            String line;
            while ((line = br.readLine()) != null) {
                // Lines are joined with no separator, so line breaks in the resource are lost;
                // "a\nb" becomes "ab".
                result += line;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // Any read failure yields null, whereas an empty resource yields "".
            return null;
        }
    }

    /**
     * 切割单题
     *
     * @param question
     * @return
     */
    public static List<String> split(String question) {
        List<String> result = new ArrayList<>();
        // Without "##" the whole text is one item. String.split drops trailing empty strings, so
        // "A##B##" gives [A, B], while "##A" gives ["", A].
        if (question.contains("##")) {
            String[] split = question.split("##");
            List<String> strings = Arrays.asList(split);
            result.addAll(strings);
        } else {
            result.add(question);
        }
        return result;
    }

    public static void write(Context context, String content) {
        FileOutputStream fos;
        try {
            // Nothing is written when external storage is not mounted, and the caller is not told.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // 获取外部缓存目录
                File dir = context.getExternalCacheDir();
                // Replaces any earlier content; getBytes uses the platform default charset.
                fos = new FileOutputStream(dir.getPath() + File.separator + "renwei.dat");
                try {
                    fos.write(content.getBytes());
                } finally {
                    fos.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String read(Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            // 获取外部缓存目录
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File dir = context.getExternalCacheDir();
                File file = new File(dir + File.separator + "renwei.dat");
                if (file.exists()) {
                    FileInputStream fis = new FileInputStream(file);
                    BufferedReader br = new BufferedReader(new InputStreamReader(fis));
                    String temp = null;
                    // Line breaks are dropped here too, so text written with newlines comes back
                    // joined into one line.
                    while ((temp = br.readLine()) != null) {
                        sb.append(temp);
                    }
                    fis.close();
                } else {
                    // A missing file shows a toast and returns an empty string; unmounted storage
                    // returns an empty string with no toast.
                    ToastUtil.getInstance().showToast("文件不存在");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
