/*
 * Lazily creates one shared ThreadPoolExecutor, using double-checked locking on the volatile
 * instance field.
 */
package com.solvivan.rocket.applock.free;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    public ThreadPoolExecutor executor;
    private static volatile ThreadPoolManager instance = null;
    private ThreadPoolManager() {
        // With an unbounded queue, threads beyond the core count are added only when the queue
        // refuses a task, which never happens here, so the pool stays at 5 threads.
        executor = new ThreadPoolExecutor(5, 10,
                10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

}
