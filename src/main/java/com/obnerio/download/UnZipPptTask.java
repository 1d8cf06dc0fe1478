/*
 * Extracts a downloaded zip for a course resource in the background and tracks progress in the
 * courseware table. The constructor fixes the course, the resource ids, the type and an optional
 * encrypted password. onPreExecute marks the row with status 6 and calls onStart. doInBackground
 * builds the zip and target paths from the type, unzips, then writes status 8, and onPostExecute
 * hands its result string to the listener. The literal "success" is the only result treated as
 * success; any other string, including an exception message, goes to onError.
 */
package com.obnerio.download;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.elnelio.common.utils.AESCrypt;
import com.elnelio.common.utils.ZipUtils;
import com.obnerio.course.common.Util;
import com.obnerio.database.CourseDatabaseHelper;
import com.obnerio.database.service.UserService;
import com.obnerio.elearning.MinizipWrapper;

import java.io.File;

public class UnZipPptTask extends AsyncTask<Void, Void, String> {
    /**
     * True from onPreExecute until onPostExecute or onCancelled clears it; read through
     * isRunning().
     */
    private boolean isRunning = false;
    private boolean isRemoveZipFile = false;
    private UnZipPptListener unZipPptListener = null;
    private String courseId;
    private String pptId;
    private String resourceType;
    private String sourceId;
    private String password;

    public UnZipPptTask(String courseId, String pptId, String password,String resourceType,boolean isRemoveZipFile,String sourceId) {
        this.isRemoveZipFile = isRemoveZipFile;
        this.courseId = courseId;
        this.pptId = pptId;
        this.password = password;
        this.resourceType = resourceType;
        this.sourceId = sourceId;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void setUnZipPptListener(UnZipPptListener unZipPptListener) {
        this.unZipPptListener = unZipPptListener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // Stays "success" unless an exception replaces it with that exception's message, which may
        // be null.
        String result = "success";
        try {
            String zipPath = null, unZipPath = null;
            // PPT and ACTIVITY paths are built from courseId and pptId, while MODEL uses sourceId
            // only. Any other type leaves zipPath null, so new File throws and the catch turns
            // that exception into the result.
            if ("PPT".equals(resourceType)) {
                zipPath = UserService.getInstance().getPptTempPath() + File.separator + courseId +  File.separator + pptId + ".zip";
                unZipPath = UserService.getInstance().getPptTempPath() + File.separator + courseId + File.separator + pptId ;
            } else if ("MODEL".equals(resourceType)) {
                zipPath = Util.getModelSavePath(sourceId,".zip");
                unZipPath = Util.getModelSavePath(sourceId,"");
            } else if ("ACTIVITY".equals(resourceType)) {
                // ACTIVITY zips sit one folder deeper than their target:
                // <temp>/<course>/<ppt>/<ppt>.zip unpacks into <temp>/<course>/<ppt>.
                zipPath = UserService.getInstance().getActiveTempPath() + File.separator + courseId +  File.separator + pptId + File.separator + pptId + ".zip";
                unZipPath = UserService.getInstance().getActiveTempPath() + File.separator + courseId + File.separator + pptId;
            }
            File zipFile = new File(zipPath);
            if (!TextUtils.isEmpty(this.password)) {
                // the zip password is stored AES-encrypted
                ZipUtils.upZipFileWithPassword(zipFile, unZipPath,AESCrypt.getInstance("AES_KEY_16_CHARS").decrypt(this.password,true));
            } else {
                ZipUtils.upZipFileWithPassword(zipFile, unZipPath,null);
            }
            // A cancelled task leaves the database status and the zip file as they are, though its
            // zipMap entry is still removed below.
            if (!isCancelled()) {
                CourseDatabaseHelper.getInstance().coursewareDao().updateCourseUnzipStatus(this.courseId, this.pptId,
                        8, UserService.getInstance().getLoginUser().getUID());
                if (isRemoveZipFile) {
                    zipFile.delete();
                }
            }
            // Skipped when extraction throws, because it sits inside the try after the unzip call.
            DownloadPptManage.getInstance().zipMap.remove(pptId);
        } catch (Exception e) {
            e.printStackTrace();
            result = e.getMessage();
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.isRunning = true;
        CourseDatabaseHelper.getInstance().coursewareDao().updateCourseUnzipStatus(this.courseId, this.pptId,
                6, UserService.getInstance().getLoginUser().getUID());
        // The onStart callback is skipped when no listener is set or the task was already
        // cancelled.
        if (unZipPptListener != null && !isCancelled()) {
            unZipPptListener.onStart();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        this.isRunning = false;
        if (unZipPptListener != null && !isCancelled()) {
            if ("success".equals(s)) {
                unZipPptListener.onSuccess();
            } else {
                unZipPptListener.onError(s);
            }
        }
    }

    @Override
    protected void onCancelled(String s) {
        super.onCancelled(s);
        this.isRunning = false;
    }

    private int extractZip(File unZipPath,String savePath,String zipPath) {
        MinizipWrapper minizipWrapper = new MinizipWrapper();
        String zipList = minizipWrapper.getFilenameInZip(zipPath);
        File f = new File(unZipPath, zipList);
        if (f.exists()) {
            f.delete();
        }
        int result = minizipWrapper.extractZipNoPassword(unZipPath.getAbsolutePath(), unZipPath.getParent(),null);
        return result;
    }

    public interface UnZipPptListener {
        void onStart();

        void onSuccess();

        void onError(String error);
    }
}
