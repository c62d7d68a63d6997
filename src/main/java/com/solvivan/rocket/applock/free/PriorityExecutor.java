/*
 * Runs background work on a pool of threads at Android background priority, with every submitted
 * runnable wrapped in a PriorityTask so the priority queue can order it.
 */
package com.solvivan.rocket.applock.free;

import android.os.Process;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A thread pool of background threads whose queued work runs by priority, higher first, and in
 * order of submission within one priority.
 */
public final class PriorityExecutor extends ThreadPoolExecutor {
    /**
     * Shared by all instances; each task takes the next value when it is created, which breaks
     * ties between equal priorities.
     */
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private PriorityExecutor(int corePoolSize, int maximumPoolSize) {
        // Idle threads above the core count end after one second.
        super(corePoolSize, maximumPoolSize, 1L, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    private int count;

                    @Override
                    public synchronized Thread newThread(final Runnable runnable) {
                        return new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Set inside the new thread because setThreadPriority changes the
                                // calling thread.
                                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                                runnable.run();
                            }
                        }, "PriorityExecutor-" + (++count));
                    }
                });
    }

    /**
     * As many threads as the device has cores, plus one, and twice that at most.
     */
    public static PriorityExecutor newInstance() {
        // Example: 4 cores give 5 core threads and a maximum of 9.
        int cores = Runtime.getRuntime().availableProcessors();
        return new PriorityExecutor(cores + 1, cores * 2 + 1);
    }

    public static PriorityExecutor newDefaultInstance() {
        return newInstance();
    }

    @Override
    public void execute(Runnable command) {
        // PriorityBlockingQueue needs Comparable elements, so plain runnables, including the
        // FutureTask that submit() passes here, are wrapped at priority 0; a PriorityTask passed
        // again keeps its priority and sequence.
        super.execute(command instanceof PriorityTask ? command : new PriorityTask(command, 0));
    }

    public void execute(Runnable command, int priority) {
        super.execute(new PriorityTask(command, priority));
    }

    private static final class PriorityTask implements Runnable, Comparable<PriorityTask> {
        private final Runnable runnable;
        private final int priority;
        private final long sequence = SEQUENCE.getAndIncrement();

        PriorityTask(Runnable runnable, int priority) {
            this.runnable = runnable;
            this.priority = priority;
        }

        @Override
        public void run() {
            runnable.run();
        }

        @Override
        public int compareTo(PriorityTask other) {
            // Higher priority sorts first: this task at 5 against one at 0 gives -1. With equal
            // priorities the older sequence wins, compared without subtraction so large values
            // cannot overflow.
            if (priority != other.priority) {
                return other.priority > priority ? 1 : -1;
            }
            return sequence < other.sequence ? -1 : (sequence == other.sequence ? 0 : 1);
        }
    }
}
