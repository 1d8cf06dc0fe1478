package com.elnelio.common.utils;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on the shared storage: <storage>/<root_path>/<name> (FileAcessUtil makes
 * them), and the downloaded files in them.
 */
public class DirectoryUtil {

    private static DirectoryUtil instance;

    protected DirectoryUtil() {
    }

    public static synchronized DirectoryUtil getInstance() {
        if (instance == null) {
            instance = new DirectoryUtil();
        }
        return instance;
    }

    public boolean canReadSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The app's folder of this name, made when missing. */
    public File getCustomDirectory(String name) {
        return FileAcessUtil.getCustomDirectory(Environment.getExternalStorageDirectory().getAbsolutePath(), name);
    }

    /** The file at rootPath + path, or null when there is none. */
    public File getFileByPath(String rootPath, String path) {
        if (StringUtils.isEmpty(rootPath) || path == null) {
            return null;
        }
        File file = new File(rootPath + path);
        return file.exists() ? file : null;
    }
}
