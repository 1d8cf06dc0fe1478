/*
 * Finds storage roots and manages the app's per-book download directories. getExtSDCardPaths lists
 * candidate external mount points by running the mount command and filtering its output line by
 * line. getCustomDirectory builds an app folder under a given root and falls back to the
 * Android/data area of that root when the folder cannot be created. The two remove methods delete
 * either the whole download tree or one book's folder. They pick the base directory from the
 * DOWNLOAD_SELECT preference: 0 means the TEMP directory and any other value means
 * ReaderUtil.rootPath. The listing and removal methods print and swallow errors, so callers get a
 * partial list or nothing deleted rather than an exception.
 */
package com.rw.learning.zengzhi.unity;

import android.os.Environment;
import android.text.TextUtils;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.login.UserBean;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.wlx.common.util.DirectoryUtil;
import com.wlx.common.util.Logg;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class FileAcessUtil {

    /**
     * 通过读取挂载文件获取文件路径，获取外置存储卡的路径
     *
     * @return 存储卡路径列表
     */
    public static List<String> getExtSDCardPaths() {
        List<String> paths = new ArrayList<>();
        String extFileStatus = Environment.getExternalStorageState();
        File extFile = Environment.getExternalStorageDirectory();
        Logg.d("FileAcessUtil","extFile: "+extFile.getAbsolutePath());
        if (extFileStatus.endsWith(Environment.MEDIA_UNMOUNTED)
                && extFile.exists() && extFile.isDirectory()
                && extFile.canWrite()) {
            paths.add(extFile.getAbsolutePath());
        }
        Process process = null;
        BufferedReader br = null;
        try {
            // obtain executed result of command line code of 'mount', to know
            // where is external SD card mount point
            process = Runtime.getRuntime().exec("mount");
            InputStream is = process.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String line;
            // parse output
            int mountPathIndex = 1;
            int mountPathIndex2 = 2;
            while ((line = br.readLine()) != null) {
                Logg.d("FileAcessUtil","line: "+line);
                // format of sdcard file system: vfat/fuse
                if (!line.contains("fat") && !line.contains("fuse") && !line.contains("storage")) {
                    continue;
                }
                if (line.contains("secure")) continue;
                if (line.contains("asec")) continue;
                if (line.contains("firmware")) continue;
                if(line.contains("shell")) continue;
                if(line.contains("obb")) continue;
                if(line.contains("legacy")) continue;
                if (line.contains("data")) continue;

                // Consecutive spaces produce empty fields, which shift the indexes used below.
                String[] parts = line.split(" ");
                int length = parts.length;
                // Field 1 is taken as the mount point unless it has no slash or contains data or
                // Data; in that case field 2 is used. Example: "sdcard /storage/ext vfat rw" gives
                // "/storage/ext" from field 1. Example: "x on /mnt/ext type fuse" has "on" in
                // field 1, which has no slash, so field 2 "/mnt/ext" is used.
                if(mountPathIndex<length){
                    // mounted path
                    String  mountPath = parts[mountPathIndex];
                    Logg.d("FileAcessUtil","mountPath: "+mountPath);
                    if((!mountPath.contains("/")) || mountPath.contains("data") ||mountPath.contains("Data") ){
                        if(mountPathIndex2<length){

                            mountPath = parts[mountPathIndex2];
                        }else{
                            continue;
                        }
                    }

                    // The /storage root itself and /storage/self are dropped; only other paths go
                    // on to the existence check.
                    if(TextUtils.equals(mountPath,"/storage")||TextUtils.equals(mountPath,"/storage/")||TextUtils.equals(mountPath,"/storage/self")){
                        continue;
                    }

                    if (new File(mountPath).exists()&&new File(mountPath).isDirectory()) {
                        // The primary storage path is excluded by exact string comparison, so it
                        // is not listed twice. A different spelling of the same directory would
                        // still be added.
                        boolean equalsToPrimarySD = mountPath.equals(extFile.getAbsolutePath());
                        if (!equalsToPrimarySD) {
                            paths.add(mountPath);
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
     * Builds rootPath/<root_path resource>/customPath. An existing entry is returned as is, even
     * if it is a file. If the entry is missing and mkdirs fails, the Android/data variant from
     * getCustomDirectoryAndroid is returned instead.
     */
    public static File getCustomDirectory(String rootPath, String customPath) {
        File file = new File(rootPath, "/" + BaseApplication.getInstance().getResources().getString(R.string.root_path) + "/" + customPath);

        if (!file.exists()) {
            boolean isSuccess = file.mkdirs();
            if (!isSuccess) {
                file = getCustomDirectoryAndroid(rootPath,customPath);
            }
        }
        return file;
    }

    public static File getCustomDirectoryAndroid(String exRootPath, String customPath) {
        File file;
        file = BaseApplication.getInstance().getExternalFilesDir(null);
        // The path is exRootPath/Android/data/<package name>/<root_path>/customPath. The mkdirs
        // result is not checked, so the returned File may not exist.
        file = new File(exRootPath,"/Android/data/" + BaseApplication.getInstance().getPackageName() + "/"+ BaseApplication.getInstance().getResources().getString(R.string.root_path) + "/"+customPath);

        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Recursively deletes the whole base directory for the selected download location using
     * commons-io. A missing directory is left alone.
     */
    public static void removeDownloadBookDir(){
       int downloadSelect =  PreferenceUtil.getInstance(BaseApplication.getInstance()).getInt(PreferenceUtil.DOWNLOAD_SELECT,0);
        try {
            if(downloadSelect == 0){
                //TEMP
                File oldFile = new File(DirectoryUtil.getInstance().getCustomDirectory("TEMP").getAbsolutePath());
                if(oldFile.exists()){
                    FileUtils.deleteDirectory(oldFile);
                }
            }else{
                File oldFile = new File(ReaderUtil.rootPath);
                if(oldFile.exists()){
                    FileUtils.deleteDirectory(oldFile);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes <base>/<ticket>/<bookId> for the stored user and does nothing when no user info is
     * stored. Example: with DOWNLOAD_SELECT 1, rootPath "/r", ticket "t" and bookId "42", the path
     * is "/r/t/42". A null bookId becomes the segment "null".
     */
    public static void removeBookDirById(String bookId){
        UserBean userBean = DBAdapter.getInstance(BaseApplication.getInstance()).getUserInfoData();
        if(userBean!=null){
            int downloadSelect =  PreferenceUtil.getInstance(BaseApplication.getInstance()).getInt(PreferenceUtil.DOWNLOAD_SELECT,0);
            try {
                if(downloadSelect == 0){
                    //TEMP
                    String path = DirectoryUtil.getInstance().getCustomDirectory("TEMP").getAbsolutePath() + File.separator + userBean.ticket + File.separator + bookId;
                    File oldFile = new File(path);
                    if(oldFile.exists()){
                        FileUtils.deleteDirectory(oldFile);
                    }
                }else{
                    String path = ReaderUtil.rootPath + File.separator + userBean.ticket + File.separator + bookId;
                    File oldFile = new File(path);
                    if(oldFile.exists()){
                        FileUtils.deleteDirectory(oldFile);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
