/*
 * Finds writable storage roots and builds app folders on them. getExtSDCardPaths combines the
 * primary external directory with mount points parsed from the output of the mount command.
 * getCustomDirectory places a folder under a root, inside a name taken from the root_path string
 * resource, and falls back to the app-specific Android/data area when it cannot be created.
 * removeDownloadBookDir reads the stored download_select preference to pick internal storage or
 * the first external root, then deletes that root's TEMP folder.
 */
package com.elnelio.common.utils;

import android.os.Environment;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.base.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileAcessUtil {

    public static List<String> getExtSDCardPaths() {
        List<String> paths = new ArrayList<String>();
        String flag = Environment.getExternalStorageState();
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        // Primary storage is added only when the state string ends with "unmounted", and then only
        // if it is an existing writable directory.
        if (flag.endsWith("unmounted")) {
            if (externalStorageDirectory.exists() && externalStorageDirectory.isDirectory()
                    && externalStorageDirectory.canWrite())
                paths.add(externalStorageDirectory.getAbsolutePath());
        }
        Process proc = null;
        BufferedReader br = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            // Each output line is expected to carry the mount point as its second space-separated
            // token.
            proc = runtime.exec("mount");
            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            String line;
            br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                // Keeps lines naming fat, fuse or storage, then drops system and app-private
                // mounts by keyword.
                if (line.contains("fat") || line.contains("fuse") || line.contains("storage")) {
                    if (!line.contains("secure") && !line.contains("asec") && !line.contains("firmware")
                            && !line.contains("shell") && !line.contains("obb") && !line.contains("legacy")
                            && !line.contains("data")) {
                        String[] parts = line.split(" ");
                        int length = parts.length;
                        if (1 < length) {
                            // For a line like "/dev/fuse /storage/ABCD-1234 fuse rw" this yields
                            // "/storage/ABCD-1234"; lines with a single token are skipped.
                            String mountPoint = parts[1];
                            if (mountPoint.contains("/") &&(!mountPoint.contains("data")) && (!mountPoint.contains("Data"))) {
                                File mountRoot = new File(mountPoint);
                                // The primary external directory is excluded here so it is not
                                // listed a second time alongside the entry added above.
                                if (mountRoot.exists() && mountRoot.isDirectory() && mountRoot.canWrite() && !mountPoint.equals(externalStorageDirectory.getAbsolutePath())) {
                                    paths.add(mountPoint);
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the reader and kills the process even when reading fails; the paths collected
            // so far are still returned, possibly none.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignored) {
                }
            }
            if (proc != null) {
                proc.destroy();
            }
        }
        return paths;
    }

    /**
     * 获取外部公共目录存储位置
     */
    public static File getCustomDirectory(String dictionary, String path) {
        // dictionary is the storage root; the result is root/<root_path>/<path>, for example
        // ending in TEMP.
        File dir = new File(dictionary, "/" + BaseApplication.getApplication().getResources().getString(R.string.root_path) + "/" + path);
        if (!dir.exists()) {
            // When mkdirs fails, the app-specific folder under the same root is used instead.
            if (!dir.mkdirs()) {
                return getCustomDirectoryAndroid(dictionary, path);
            }
        }
        return dir;
    }

    /**
     * 获取指定目录 在 最外层目录如:Android 应用文件的位置
     */
    public static File getCustomDirectoryAndroid(String dictionary, String path) {
        // 调用以确保应用专属外部目录已创建
        BaseApplication.getApplication().getExternalFilesDir(null);
        File dir = new File(dictionary, "/Android/data/" + BaseApplication.getApplication().getPackageName() + "/" + BaseApplication.getApplication().getResources().getString(R.string.root_path) + "/" + path);
        if (!dir.exists()) {
            // The result of mkdirs is ignored, so the returned directory may not exist and callers
            // should check.
            dir.mkdirs();
        }
        return dir;
    }


    public static void removeDownloadBookDir() {
        // Defaults to 0 (internal storage) when the preference was never stored.
        int downLoadSelect = PreferenceUtil.getInstance(BaseApplication.getApplication()).getInt("download_select", 0);
        try {
            //0 为手机存储
            if (downLoadSelect == 0) {
                File pathFile = new File(DirectoryUtil.getInstance().getCustomDirectory("TEMP").getAbsolutePath());
                if (pathFile.exists()) {
                    FileUtils.deleteAllFile(pathFile);
                }
            } else { //其他为外置存储
                // If no external root was found, get(0) throws, the catch below logs it, and
                // nothing is deleted.
                File file = getCustomDirectory(getExtSDCardPaths().get(0), "TEMP");
                if (file.exists()) {
                    FileUtils.deleteAllFile(file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
