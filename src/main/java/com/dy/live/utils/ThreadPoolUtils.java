/*
 * Runs submitted Runnables on one process-wide fixed thread pool, created when the class loads.
 */
package com.dy.live.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One shared pool of background threads for short jobs.
 */
public class ThreadPoolUtils {

    /**
     * The thread count is the number of processors but at least two, for example four on a
     * four-core device. Jobs beyond that wait in the fixed pool's unbounded queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()), new ThreadFactory() {
                private final AtomicInteger count = new AtomicInteger();

                @Override
                public Thread newThread(Runnable runnable) {
                    // The counter numbers threads from 1 in the order they are created.
                    Thread thread = new Thread(runnable, "pool-worker-" + count.incrementAndGet());
                    // Daemon threads do not keep the process alive on their own, so jobs still
                    // queued when it exits are not run.
                    thread.setDaemon(true);
                    return thread;
                }
            });

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
