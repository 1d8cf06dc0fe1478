package com.obnerio.course.common;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** A shared pool for short background work such as starting audio playback. */
public class ThreadManager {
    public static final Executor THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool();
}
