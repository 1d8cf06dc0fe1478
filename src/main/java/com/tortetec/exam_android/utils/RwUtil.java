/*
 * Small text I/O helpers. They read a raw resource into one string, split text on a "##"
 * separator, and write or read a single file named renwei.dat in the app's external cache
 * directory. Both file methods act only when external storage reports MEDIA_MOUNTED, and failures
 * are printed and swallowed rather than thrown.
 */
package com.tortetec.exam_android.utils;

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

public class RwUtil {

    public static String getFromRaw(Context context, int res) {
        try (InputStream fin = context.getResources().openRawResource(res);
             InputStreamReader inputreader = new InputStreamReader(fin);
             BufferedReader buffreader = new BufferedReader(inputreader)) {
            String string = "";
            String line;
            while ((line = buffreader.readLine()) != null) {
                // Line terminators are dropped, so a resource holding "a" and "b" on two lines
                // yields "ab"; an I/O failure returns null instead.
                string += line;
            }
            return string;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<String> split(String str) {
        List<String> strings = new ArrayList<>();
        if (str.contains("##")) {
            // String.split drops trailing empty pieces, so "a##b##" gives [a, b] while "##a" gives
            // ["", a].
            String[] splits = str.split("##");
            strings.addAll(Arrays.asList(splits));
        } else {
            strings.add(str);
        }
        return strings;

    }

    public static void write(Context context,String contents) {
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File sdCardDir = context.getExternalCacheDir();
                // Overwrites any existing file; the bytes use the platform default charset, which
                // read also uses to decode them.
                FileOutputStream fos = new FileOutputStream(sdCardDir.getPath() + File.separator + "renwei.dat");
                try {
                    fos.write(contents.getBytes());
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
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File path = context.getExternalCacheDir();
                File file = new File(path + File.separator + "renwei.dat");
                if(file.exists()){
                    FileInputStream fin =new FileInputStream(file);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(fin));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append( line);
                    }
                    fin.close();
                }else {
                    // Shows a toast and leaves the result empty.
                    ToastUtil.getInstance().showToast("文件不存在");

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Empty when storage is not mounted, the file is missing or reading fails; line breaks are
        // dropped, as in getFromRaw.
        return sb.toString();
    }
}
