package com.tortetec.exam_android.utils;

import android.os.Environment;

import java.io.File;

/**
 * File helpers of the exam module.
 */
public class FileUtil {

    public static boolean existsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Deletes a file or a folder with everything in it. */
    public static boolean deleteDir(String path) {
        return deleteDir(new File(path));
    }

    private static boolean deleteDir(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteDir(c);
            }
        }
        return f.delete();
    }

    public static boolean deleteFile(String path) {
        File f = new File(path);
        return f.isFile() && f.delete();
    }
}
