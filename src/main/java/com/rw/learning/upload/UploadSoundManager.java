package com.rw.learning.upload;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the sound uploads one after another on a worker thread; a task whose id is still
 * waiting or running is not queued twice.
 */
public class UploadSoundManager {

    private static UploadSoundManager instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<String, Future<?>> tasks = new HashMap<>();

    public static synchronized UploadSoundManager getInstance() {
        if (instance == null) {
            instance = new UploadSoundManager();
        }
        return instance;
    }

    public synchronized void addUploadSoundTask(UploadSoundTask task) {
        Future<?> queued = tasks.get(task.getId());
        if (queued == null || queued.isDone()) {
            tasks.put(task.getId(), executor.submit(task));
        }
    }
}
