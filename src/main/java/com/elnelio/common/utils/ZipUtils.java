package com.elnelio.common.utils;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;

/**
 * Unpacks the downloaded archives (courseware, models), which may be password protected.
 */
public class ZipUtils {

    protected ZipUtils() {
    }

    /** Unpacks zipFile into folderPath; a null or empty password opens an archive without one. */
    public static void upZipFileWithPassword(File zipFile, String folderPath, String password) throws ZipException {
        ZipFile zip = new ZipFile(zipFile);
        if (!zip.isValidZipFile()) {
            throw new ZipException("not a zip archive: " + zipFile);
        }
        if (!StringUtils.isEmpty(password) && zip.isEncrypted()) {
            zip.setPassword(password);
        }
        new File(folderPath).mkdirs();
        zip.extractAll(folderPath);
    }
}
