/*
 * Unzips a downloaded archive described by an AddCourseVideoBean in the background. onPreExecute
 * saves the bean as UNZIPPING. doInBackground extracts the file into a folder beside it, saves
 * UNZIPPED, optionally deletes the archive and drops the task from Download3DModelManage's zipMap.
 * onPostExecute then reports success or the error text to the listener.
 */
package com.obnerio.download;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.elnelio.common.utils.AESCrypt;
import com.elnelio.common.utils.ZipUtils;
import com.obnerio.course.courseware.study.bean.AddCourseVideoBean;
import com.obnerio.database.CourseDatabaseHelper;
import com.obnerio.elearning.MinizipWrapper;

import java.io.File;

public class UnZip3DModelTask extends AsyncTask<Void, Void, String> {

    private AddCourseVideoBean bean;
    private boolean isRunning=false;
    private String password;

    public boolean isRunning() {
        return isRunning;
    }

    private boolean isRemoveZipFile=false;

    private UnZipPptListener unZipPptListener;

    public void setUnZipPptListener(UnZipPptListener unZipPptListener) {
        this.unZipPptListener = unZipPptListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground; the insert saves the UNZIPPING state.
        isRunning=true;
        bean.setFileDownloadState(DownloadPPTState.UNZIPPING);
        CourseDatabaseHelper.getInstance().addCourseVideoDao().insert(bean);

        if (unZipPptListener!=null&&!isCancelled()){
            unZipPptListener.onStart();
        }
    }


    public UnZip3DModelTask(AddCourseVideoBean bean, String password,boolean isRemoveZipFile){
        this.bean=bean;
        this.isRemoveZipFile=isRemoveZipFile;
        this.password=password;
    }

    @Override
    protected String doInBackground(Void... params) {

        try {
            // The target folder is the save path without its extension, so /a/m.zip becomes /a/m;
            // a path with no dot throws, and the catch turns that into an error message.
            String out_path_tmp =  bean.getFileSavePath().substring(0, bean.getFileSavePath().lastIndexOf("."));
            File pptFile = new File(bean.getFileSavePath());
            // A stored password is AES-decrypted before extraction; a null or empty one means
            // extracting without a password.
            if (!TextUtils.isEmpty(password)) {
                String pwd = AESCrypt.getInstance("YOUR_AES_KEY").decrypt(password, true);
                //解密
                ZipUtils.upZipFileWithPassword(pptFile, out_path_tmp, pwd);
            } else {
                ZipUtils.upZipFileWithPassword(pptFile, out_path_tmp, null);
            }

            // After cancellation the state stays UNZIPPING and the archive is kept.
            if (!isCancelled()){
                bean.setFileDownloadState(DownloadPPTState.UNZIPPED);
                CourseDatabaseHelper.getInstance().addCourseVideoDao().insert(bean);

                if (isRemoveZipFile){
                    pptFile.delete();
                }
            }
            // Runs even when cancelled, but an exception skips it.
            Download3DModelManage.getInstance().zipMap.remove(bean.getSourceid());//解压后移除task
            return "success";
        } catch (Exception e) {
            e.printStackTrace();
            // The message may be null, and then null reaches onError.
            return e.getMessage();
        }

    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        isRunning=false;
        // After cancel, AsyncTask calls onCancelled instead of this method, so a cancelled task
        // tells the listener nothing.
        if (unZipPptListener!=null&&!isCancelled()){
            if ("success".equals(s)){
                unZipPptListener.onSuccess();
            }else {
                unZipPptListener.onError(s);
            }
        }
    }

    @Override
    protected void onCancelled(String s) {
        super.onCancelled(s);
        // isRunning is reset here because onPostExecute is skipped for a cancelled task.
        isRunning=false;
    }

    private int extractZip(File zipFile, String zipPasswd, String zipPath) {

        MinizipWrapper minizipWrapper = new MinizipWrapper();
        String filePath = minizipWrapper.getFilenameInZip(zipPath);
        File outputDir = new File(zipFile, filePath);
        if (outputDir.exists()) {
            outputDir.delete();
        }
        return minizipWrapper.extractZipNoPassword(zipFile.getAbsolutePath(), zipFile.getParent(), null);
    }


    public interface UnZipPptListener{
        void onStart();
        void onSuccess();
        void onError(String msg);
    }
}
