/*
 * Reads a whole text file into a string in the platform default charset, and builds timestamped
 * .txt file names.
 */
package com.garnevel.ad.utils;

import android.content.Context;

import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil {

    private static File mDefaultFile;

    public static File init(Context context) {
        return null;
    }

    public static void saveContentToFile(final String message) {

    }

    /**
     * The name follows the pattern year_month_day_hour_minute_second plus .txt, in the device's
     * default time zone.
     */
    private static String getFileNameAsTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        return format.format(new Date(System.currentTimeMillis())) + ".txt";
    }

    public static String getFileContent(File file) throws Exception {
        FileReader read = new FileReader(file);
        try {
            // The buffer is sized from the file length. The loop keeps reading after short reads
            // and stops when the buffer is full or the stream ends, so the string holds only the
            // chars actually read.
            char[] chars = new char[(int) file.length()];
            int len = 0;
            int n;
            while (len < chars.length && (n = read.read(chars, len, chars.length - len)) > 0) {
                len += n;
            }
            return new String(chars, 0, len);
        } finally {
            read.close();
        }
    }
}
