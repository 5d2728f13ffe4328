/*
 * One process-wide cached pool: execute reuses idle threads or starts new ones as needed.
 */
package com.selladex.assemble.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The process's shared pool for one-off background work.
 */
public class ThreadPool {
    private static final ThreadPool sPool = new ThreadPool();

    /**
     * A cached pool creates threads without limit and ends those that stay idle for sixty seconds.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static ThreadPool get() {
        return sPool;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
