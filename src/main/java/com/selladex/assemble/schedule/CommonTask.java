package com.selladex.assemble.schedule;

import com.selladex.assemble.utils.LogUtil;

/**
 * A repeated job for ScheduleManager. doTask runs on a scheduler thread, not the main thread.
 */
public abstract class CommonTask implements Runnable {

    protected abstract void doTask();

    @Override
    public final void run() {
        // An exception would silently cancel all later runs of a scheduled task.
        synchronized (this) {
            try {
                doTask();
            } catch (Throwable e) {
                LogUtil.e("task failed: " + e);
            }
        }
    }
}
