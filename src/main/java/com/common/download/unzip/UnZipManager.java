/*
 * Keeps one unzip thread per file id in a shared map, and starts, restarts or stops those threads.
 * Each start maps a fresh thread to the id, asking any running one to stop first. Finished threads
 * remove their own entry.
 */
package com.common.download.unzip;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UnZipManager {

    private static volatile UnZipManager instance;

    private UnZipManager() {

    }

    /**
     * Double-checked locking: the lock is taken only while the instance is unset, and the volatile
     * field lets other threads see a fully built object.
     */
    public static UnZipManager getInstance() {
        if (instance == null) {
            synchronized (UnZipManager.class) {
                if (instance == null) {
                    instance = new UnZipManager();
                }
            }
        }
        return instance;
    }

    public Map<String, UnzipFileThread> zipMap = new HashMap<>();

    //解压某个文件
    public void startUnZip(String fileId) {
        UnzipFileThread thread = zipMap.get(fileId);
        if (thread == null) {
            thread = new UnzipFileThread(fileId);
            zipMap.put(fileId, thread);
        }
        // A Thread can run only once, so both branches start a new one; a still-running old thread
        // is told to stop first.
        if (!thread.isRuning()) {
            zipMap.remove(fileId);
            thread = new UnzipFileThread(fileId);
            zipMap.put(fileId, thread);
            thread.start();
        } else {
            thread.stopUnZipThread();
            thread = new UnzipFileThread(fileId);
            zipMap.put(fileId, thread);
            thread.start();
        }
    }

    //停止某个文件的解压
    public void stopUnzip(String fileId) {
        UnzipFileThread thread = zipMap.get(fileId);
        if (thread != null) {
            // This only flags and interrupts the thread. The map entry stays until the thread
            // removes itself or stopAllUnzip clears the map.
            thread.stopUnZipThread();
        }
    }

    //停止所有文件的解压
    public void stopAllUnzip() {
        if (zipMap.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<String, UnzipFileThread>> iterator = zipMap.entrySet().iterator();
        while (iterator.hasNext()) {
            try {
                UnzipFileThread t = iterator.next().getValue();
                if (t != null && t.isRuning()) {
                    t.stopUnZipThread();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Clearing after the loop empties the map even for entries that threw while being stopped.
        zipMap.clear();
    }
}
