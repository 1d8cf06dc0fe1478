/*
 * Extracts <root>/<fileId>.zip into <root>/<fileId> and makes sure a jr_source1 folder exists
 * there, copying it from assets if needed. Then, if not stopped, it marks the download and book
 * records finished for the logged-in user, posts a "zipSuccess" event and deletes the zip.
 * Stopping clears the flag and interrupts the thread. A stopped run therefore skips the status
 * update and keeps the zip.
 */
package com.common.download.unzip;

import com.common.download.DownloadState;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.FileUtils;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.service.UserService;

import java.io.File;

//解压的线程
public class UnzipFileThread extends Thread {

    private String fileId = null; //解压文件的名称
    /**
     * Volatile because the manager writes it from another thread while run reads it.
     */
    private volatile boolean isRuning = false; //是否执行中

    public UnzipFileThread(String fileId) {
        this.fileId = fileId;
    }

    public boolean isRuning() {
        return isRuning;
    }

    public void stopUnZipThread() {
        isRuning = false;
        this.interrupt();
    }

    @Override
    public void run() {
        super.run();
        try {
            isRuning = true;
            String zipFileName = fileId + ".zip";
            //解压完成后，将zip文件删除
            File zipFile = new File(UserService.getInstance().getRootPath() + File.separator + zipFileName);
            if (zipFile.exists()) {
                ZipUtils.upZipFile(zipFile, UserService.getInstance().getRootPath() + File.separator + fileId, this);
                String jr_PATH = (UserService.getInstance().getRootPath()) + File.separator + fileId +
                        File.separator + "jr_source1";
                File file_jr = new File(jr_PATH);
                // Assets are copied only when the extracted archive lacks this folder, so an
                // existing copy is never overwritten.
                if (!file_jr.exists()) {
                    file_jr.mkdirs();
                    FileUtils.copyFilesFromAssets(BaseApplication.getApplication(), "jr_source1", jr_PATH);
                }
                //解压成功，更新状态
                if (isRuning) {
                    // fileId must parse as an int, so "42" updates record 42. A non-numeric id
                    // throws, and the catch below leaves the zip in place.
                    DatabaseHelper.getInstance().downloadDao().updateStatus(Integer.parseInt(fileId),
                            DownloadState.FINISHED.value(), UserService.getInstance().getLoginUser().getUID());
                    DatabaseHelper.getInstance().bookDao().updateStatus(Integer.parseInt(fileId),
                            DownloadState.FINISHED.value(), UserService.getInstance().getLoginUser().getUID());
                    //发送解压完成消息
                    EventBusUtils.sendEvent(new Event<String>("zipSuccess", fileId));
                    zipFile.delete();
                }
            }
            // The identity check keeps a replaced thread from removing the successor that
            // startUnZip put under the same id.
            if (UnZipManager.getInstance().zipMap.get(fileId) == this) {
                UnZipManager.getInstance().zipMap.remove(fileId);
            }
            isRuning = false;
        } catch (Exception e) {
            // On any failure the flag is reset, but the map entry is left in place.
            isRuning = false;
            e.printStackTrace();
        }
    }
}
