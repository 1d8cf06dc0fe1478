package com.rw.learning.upload;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the rich-text uploads one after another on a worker thread; a task whose id is still
 * waiting or running is not queued twice.
 */
public class UploadManager {

    private static UploadManager instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<String, Future<?>> tasks = new HashMap<>();

    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    public synchronized void addUploadTask(UploadTask task) {
        Future<?> queued = tasks.get(task.getId());
        if (queued == null || queued.isDone()) {
            tasks.put(task.getId(), executor.submit(task));
        }
    }
}
