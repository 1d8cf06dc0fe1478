package com.common.model.download.unzip;

import com.obnerio.database.entities.DownloadModelInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the unzip of downloaded models, one task per download id. The listeners remove the id from
 * zipMap when they are done (see DownloadModelCallback).
 */
public class UnZipModelManager {

    private static volatile UnZipModelManager instance;

    public Map<String, UnZipModelTask> zipMap = new HashMap<>();

    private UnZipModelManager() {
    }

    public static UnZipModelManager getInstance() {
        if (instance == null) {
            synchronized (UnZipModelManager.class) {
                if (instance == null) {
                    instance = new UnZipModelManager();
                }
            }
        }
        return instance;
    }

    /** Starts the unzip of info's file unless one for the same download id is still under way. */
    public void startUnZip(DownloadModelInfo info, UnZipModelTask.UnZipModelListener listener) {
        UnZipModelTask running = zipMap.get(info.getDownloadId());
        if (running != null && running.getStatus() != UnZipModelTask.Status.FINISHED && !running.isCancelled()) {
            return;
        }
        UnZipModelTask task = new UnZipModelTask(info, listener);
        zipMap.put(info.getDownloadId(), task);
        task.execute();
    }

    /** Cancels every unzip under way (on logout). */
    public void stopAllUnzip() {
        for (UnZipModelTask task : zipMap.values()) {
            if (task != null) {
                task.cancel(true);
            }
        }
        zipMap.clear();
    }
}
