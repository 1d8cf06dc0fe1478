/*
 * Extracts a downloaded PPT or activity ZIP package in the background and reports the outcome to
 * an optional listener. Before the work starts, it sets isRunning and marks the item's unzip state
 * as 6 in the database. The background step builds paths from resourceType, course ID and item ID,
 * then unzips either with a decrypted password or through MinizipWrapper without one. After
 * extraction it can mark state 8 and delete the ZIP, and on success it removes the item from
 * DownloadPptManager's zipMap. The result string is "success" or an error text, which
 * onPostExecute maps to onSuccess or onError unless the task was cancelled.
 */
package com.rw.learning.platform.common;

import android.text.TextUtils;

import com.obnerio.elearning.MinizipWrapper;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.platform.download.DownloadPptManager;
import com.rw.learning.utils.AESCrypt;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.unity.ZipUtils;
import com.wlx.common.imagecache.AsyncTask;

import java.io.File;

public class UnZipPptTask extends AsyncTask<Void, Void, String> {

    /**
     * isRunning is set in onPreExecute and cleared in onPostExecute.
     */
    private boolean isRunning = false;
    private String courseId;
    private String pptId;
    private UnZipPptListener unZipPptListener;
    private boolean isRemoveZipFile = false;// 解压缩后是否删除原ZIP包
    /**
     * This is the encrypted password; an empty value selects the extraction path that uses no
     * password.
     */
    private String password;
    /**
     * Only "PPT" and "ACTIVITY" produce paths.
     */
    private String resourceType;

    public interface UnZipPptListener {
        public void onStart();

        public void onError(String errorStr);

        public void onSuccess();
    }

    public UnZipPptTask(String courseId, String pptId, String password, String resourceType, boolean isRemoveZipFile) {
        super();
        this.isRemoveZipFile = isRemoveZipFile;
        this.courseId = courseId;
        this.pptId = pptId;
        this.password = password;
        this.resourceType = resourceType;
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Set the listener before executing the task, otherwise onStart is missed.
     */
    public void setUnZipPptListener(UnZipPptListener unZipPptListener) {
        this.unZipPptListener = unZipPptListener;
    }

    @Override
    protected String doInBackground(Void... arg0) {

        try {
            // "success" is the exact string onPostExecute compares against, so change both
            // together.
            String result = "success";
            String zipPath = null;
            String pptPath = null;
            // For courseId "C1" and pptId "P2": a PPT uses pptTempPath/C1/P2.zip extracted to
            // pptTempPath/C1/P2. An ACTIVITY uses activeTempPath/C1/P2/P2.zip, so its ZIP sits
            // inside its own target folder.
            if ("PPT".equals(resourceType)) {
                zipPath = ReaderUtil.pptTempPath + File.separator + courseId + File.separator + pptId + ".zip";
                pptPath = ReaderUtil.pptTempPath + File.separator + courseId + File.separator + pptId;
            } else if ("ACTIVITY".equals(resourceType)) {
                zipPath = ReaderUtil.activeTempPath + File.separator + courseId + File.separator + pptId + File.separator
                        + pptId + ".zip";
                pptPath = ReaderUtil.activeTempPath + File.separator + courseId + File.separator + pptId;
            }
            // For any other resourceType, zipPath is still null and new File(null) throws a
            // NullPointerException, which the catch below turns into the result.
            File file = new File(zipPath);
            if (!TextUtils.isEmpty(password)) {
                // the stored password is AES-encrypted and decrypted before unzipping
                ZipUtils.upZipFileWithPassword(file, pptPath, AESCrypt.getInstance("YOUR_AES_KEY_16B").decrypt(password, true));
            } else {
                // The ZIP file is passed both as a File and as its absolute path. A non-zero code
                // returns "unzip failed" before deletion and zipMap removal.
                if (extractZip(file, "", file.getAbsolutePath()) != 0) {
                    return "unzip failed";
                }
            }

            // The ZIP is deleted only when requested and not cancelled, and state 8 is written
            // before the delete.
            if (isRemoveZipFile && !isCancelled()) {
                DBAdapter.getInstance(BaseApplication.getAppContext()).updateCoursePptUnZipState(courseId, pptId, 8);
                file.delete();
            }
            // Reached only after a successful extraction; on an exception or a failed extraction
            // the pptId stays in zipMap.
            DownloadPptManager.getInstance().zipMap.remove(pptId);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // The exception's message becomes the result and is passed to onError.
            return e.getMessage();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        isRunning = true;
        // State 6 is written before the background step begins, whatever the outcome of the
        // extraction.
        DBAdapter.getInstance(BaseApplication.getAppContext()).updateCoursePptUnZipState(courseId, pptId, 6);
        if (unZipPptListener != null && !isCancelled()) {
            unZipPptListener.onStart();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        isRunning = false;
        // A cancelled task resets isRunning but calls no listener method.
        if (unZipPptListener != null && !isCancelled()) {
            if ("success".equals(result)) {
                unZipPptListener.onSuccess();
            } else {
                unZipPptListener.onError(result);
            }
        }
    }

    private int extractZip(File extractFile, String password, String zipPath) {
        MinizipWrapper wrapper = new MinizipWrapper();
        // Only the entry name returned by getFilenameInZip is looked up; a file of that name
        // beside the ZIP is deleted before extraction.
        String filename = wrapper.getFilenameInZip(zipPath);
        File extractedFile = new File(extractFile.getParentFile(), filename);
        if (extractedFile.exists()) {
            extractedFile.delete();
        }

        // The files are extracted into the ZIP's own folder, and the wrapper's return code is
        // passed back unchanged; the caller treats 0 as success.
        return wrapper.extractZipNoPassword(extractFile.getAbsolutePath(), extractFile.getParent(), null);
    }
}
