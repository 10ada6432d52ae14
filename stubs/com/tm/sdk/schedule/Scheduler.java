/* Stand-in for the carrier-flow proxy SDK's scheduler (vendor SDK, not served): runs periodic tasks on one
 * background thread; a task without a positive interval runs once. */
package com.tm.sdk.schedule;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class Scheduler {

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "tm-scheduler");
            thread.setDaemon(true);
            return thread;
        }
    });

    public Schedule schedule(PeriodicTask task) {
        long delay = Math.max(0L, task.getStartDelayMillis());
        long interval = task.getIntervalMillis();
        ScheduledFuture<?> future;
        if (interval > 0) {
            future = executor.scheduleAtFixedRate(task, delay, interval, TimeUnit.MILLISECONDS);
        } else {
            future = executor.schedule(task, delay, TimeUnit.MILLISECONDS);
        }
        return new Schedule(task, future);
    }
}
