/* Stand-in for the carrier-flow proxy SDK's periodic task (vendor SDK, not served): what runs, how often, and
 * after which first delay. */
package com.tm.sdk.schedule;

public abstract class PeriodicTask implements Runnable {

    protected abstract void runXiaowoAuth();

    protected abstract long getIntervalMillis();

    protected abstract long getStartDelayMillis();

    @Override
    public final void run() {
        runXiaowoAuth();
    }
}
