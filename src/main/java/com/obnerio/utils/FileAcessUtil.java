/*
 * Finds writable storage roots, builds directories under them, and deletes a book's folder for the
 * logged-in user. getExtSDCardPaths combines the primary external storage, added only when its
 * state ends with unmounted, with writable mount points parsed from the output of the mount
 * command. getCustomDirectory makes root_path/name under a parent and falls back to the app's
 * Android/data folder if mkdirs fails. removeBookDirById picks TEMP or the first external path
 * according to the download_select preference.
 */
package com.obnerio.utils;

import android.os.Environment;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.DirectoryUtil;
import com.elnelio.common.utils.FileUtils;
import com.elnelio.common.utils.PreferenceUtil;
import com.obnerio.database.entities.UserBean;
import com.obnerio.database.service.UserService;
import com.obnerio.reader.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileAcessUtil {

    public static List<String> getExtSDCardPaths() {
        List<String> paths = new ArrayList<>();
        String extFileStatus = Environment.getExternalStorageState();
        File extFile = Environment.getExternalStorageDirectory();
        // 外部存储状态为unmounted且目录可写时加入列表
        if (extFileStatus.endsWith(Environment.MEDIA_UNMOUNTED)
                && extFile.exists() && extFile.isDirectory()
                && extFile.canWrite()) {
            paths.add(extFile.getAbsolutePath());
        }

        Process process = null;
        BufferedReader br = null;
        try {
            // obtain executed result of command line code of 'mount', to judge
            // whether tfCard exists by the result
            Runtime runtime = Runtime.getRuntime();
            // Output is read line by line until the stream ends; the reader is closed and the
            // process destroyed in finally, even after an IOException.
            process = runtime.exec("mount");
            InputStream is = process.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String line = null;
            // 将常见的linux分区过滤掉
            List<String> devMountInfo = Arrays.asList("secure", "asec", "firmware",
                    "shell", "obb", "legacy", "data");
            while ((line = br.readLine()) != null) {
                boolean devMount = false;
                // A line such as /dev/fuse /storage/sdcard1 fuse rw passes, because it contains
                // fuse and none of the excluded words.
                if (line.contains("fat") || line.contains("fuse") ||
                        line.contains("storage")) {
                    for (String devMountInfoItem : devMountInfo) {
                        if (line.contains(devMountInfoItem)) {
                            devMount = true;
                            break;
                        }
                    }
                    if(devMount){
                        continue;
                    }
                    // Splits on single spaces and takes the second column as the mount point; in
                    // the line above, that is /storage/sdcard1.
                    String columns[] = line.split(" ");
                    if (null != columns && 1 < columns.length) {
                        String mountPoint = columns[1];
                        // Mount points containing data or Data are dropped, and the rest must
                        // exist, be a directory and be writable.
                        if (mountPoint.contains("/") && !mountPoint.contains("data") && !mountPoint.contains("Data")) {
                            File mountDir = new File(mountPoint);
                            if (mountDir.exists() && mountDir.isDirectory()
                                    && mountDir.canWrite()) {
                                // Skips the primary storage path so it is not listed twice.
                                if (mountPoint.equals(extFile.getAbsolutePath())) {
                                    continue;
                                }
                                paths.add(mountPoint);
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return paths;
    }

    /**
     * 创建根目录
     * @param parentPath 父目录路径
     * @param destDirName 目录名称
     * @return 返回创建后的文件
     */
    public static File getCustomDirectory(String parentPath, String destDirName) {
        // The path is parent/<root_path string>/destDirName, and an existing directory is returned
        // unchanged.
        File destDir = new File(parentPath, "/" + BaseApplication.getApplication().getResources().
                getString(R.string.root_path) + "/" + destDirName);
        if (destDir.exists()) {
            return destDir;
        } else if (!destDir.mkdirs()) {
            // If mkdirs fails, the same name is built under Android/data/<package> on the same
            // parent instead.
            destDir = getCustomDirectoryAndroid(parentPath, destDirName);
        }
        return destDir;
    }

    /**
     * 获取应用私有外部目录下的自定义目录
     * @param parentPath 路径
     * @param destDirName 目录名
     * @return 返回创建后的文件
     */
    public static File getCustomDirectoryAndroid(String parentPath, String destDirName) {
        // 确保应用的外部私有目录已创建
        BaseApplication.getApplication().getExternalFilesDir(null);
        File destDir = new File(parentPath, "/"+"Android/data"+"/"+
                BaseApplication.getApplication().getPackageName()+"/"+
                BaseApplication.getApplication().getResources().
                getString(R.string.root_path) + "/" + destDirName);

        // The File is returned whether or not mkdirs succeeds, so callers that need the folder
        // must check that it exists.
        if(!destDir.exists()) {
            destDir.mkdirs();
        }
        return destDir;
    }

    /**
     * 删除书籍目录
     * @param bookID
     */
    public static void removeBookDirById(String bookID) {
        //删除TEMP或外置存储卡下的书籍文件夹
        UserBean userBean = UserService.getInstance().getLoginUser();
        if (userBean == null) {
            return;
        }
        // 0, the default, selects app TEMP storage; any other value selects the first external
        // path.
        int downloadSelect = PreferenceUtil.getInstance(BaseApplication.getApplication()).getInt("download_select", 0);
        try {
            if (downloadSelect == 0) {
                // Book folders live at TEMP/<user UID>/<bookID>.
                String filePath = DirectoryUtil.getInstance().getCustomDirectory("TEMP").getAbsolutePath()
                        + File.separator + userBean.getUID() + File.separator + bookID;
                File file = new File(filePath);
                if (file.exists()) {
                    FileUtils.deleteAllFile(file);
                }
            } else {
                // get(0) throws when no external path is found; the catch below logs it and
                // nothing is deleted.
                String bookFilePath = getExtSDCardPaths().get(0) + File.separator + userBean.getUID() + File.separator + bookID;
                File file = new File(bookFilePath);
                if (file.exists()) {
                    FileUtils.deleteAllFile(file);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
