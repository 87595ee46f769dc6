package com.example.xylogistics.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Background thread pools shared by the app.
 */
public class ThreadManager {

    private static ThreadManager instance = new ThreadManager();

    private ThreadPoolProxy longPool;

    private ThreadManager() {
    }

    public static ThreadManager getInstance() {
        return instance;
    }

    /**
     * The pool for long tasks (file and image work); the same pool on every call.
     */
    public synchronized ThreadPoolProxy createLongPool() {
        if (longPool == null) {
            longPool = new ThreadPoolProxy(5, 5, 5000L);
        }
        return longPool;
    }

    public static class ThreadPoolProxy {
        private ThreadPoolExecutor pool;
        private final int corePoolSize;
        private final int maximumPoolSize;
        private final long keepAliveTime;

        private ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
            this.corePoolSize = corePoolSize;
            this.maximumPoolSize = maximumPoolSize;
            this.keepAliveTime = keepAliveTime;
        }

        public synchronized void execute(Runnable runnable) {
            if (runnable == null) {
                return;
            }
            if (pool == null || pool.isShutdown()) {
                pool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime,
                        TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
            }
            pool.execute(runnable);
        }

        /**
         * Drops the task if it is still waiting in the queue; a task already running goes on.
         */
        public synchronized void cancel(Runnable runnable) {
            if (pool != null && !pool.isShutdown()) {
                pool.getQueue().remove(runnable);
            }
        }
    }
}
