/* Stand-in for the carrier-flow proxy SDK's schedule handle (vendor SDK, not served): the task and its future. */
package com.tm.sdk.schedule;

import java.util.concurrent.ScheduledFuture;

public class Schedule {

    private final PeriodicTask task;
    private final ScheduledFuture<?> future;

    Schedule(PeriodicTask task, ScheduledFuture<?> future) {
        this.task = task;
        this.future = future;
    }

    public PeriodicTask getTask() {
        return task;
    }

    public void cancel() {
        future.cancel(false);
    }
}
