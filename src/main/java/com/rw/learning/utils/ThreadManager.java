/*
 * One executor shared by callers: tasks wait in an unbounded queue and run on the pool's two core
 * threads, which stay alive while idle.
 */
package com.rw.learning.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The worker threads of the audio views.
 */
public class ThreadManager {

    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(2, 4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
}
