package com.rw.learning.zengzhi.unity;

import java.io.File;
import java.io.IOException;

/**
 * Unpacks the downloaded books and courseware through the app's archive helper.
 */
public class ZipUtils {

    private ZipUtils() {
    }

    /** Unpacks zipFile into folderPath; stops early once worker (may be null) is interrupted. */
    public static void upZipFile(File zipFile, String folderPath, Thread worker) throws IOException {
        com.common.download.unzip.ZipUtils.upZipFile(zipFile, folderPath, worker);
    }

    /** Unpacks a password-protected zipFile into folderPath. */
    public static void upZipFileWithPassword(File zipFile, String folderPath, String password) throws IOException {
        try {
            com.common.download.unzip.ZipUtils.upZipFileWithPassword(zipFile, folderPath, password);
        } catch (net.lingala.zip4j.exception.ZipException e) {
            throw new IOException(e);
        }
    }
}
