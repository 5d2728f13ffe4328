package com.selladex.assemble.schedule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs CommonTasks at a fixed rate on a shared scheduler; a task is stopped by handing it back.
 */
public class ScheduleManager {
    private static final ScheduleManager sInst = new ScheduleManager();

    private final ScheduledExecutorService mExecutor = Executors.newScheduledThreadPool(4);
    private final Map<CommonTask, ScheduledFuture<?>> mFutures = new ConcurrentHashMap<>();

    public static ScheduleManager getInst() {
        return sInst;
    }

    /**
     * First run now, then every period milliseconds.
     */
    public void startSchedule(CommonTask task, long period) {
        startSchedule(task, 0, period);
    }

    public void startSchedule(CommonTask task, long delay, long period) {
        stopSchedule(task);
        mFutures.put(task, mExecutor.scheduleAtFixedRate(task, delay, period, TimeUnit.MILLISECONDS));
    }

    /**
     * A task that is null or not running is ignored. A run in progress is waited for, so nothing
     * of the task happens after the stop.
     */
    public void stopSchedule(CommonTask task) {
        if (task == null) {
            return;
        }
        ScheduledFuture<?> future = mFutures.remove(task);
        if (future != null) {
            future.cancel(false);
        }
        synchronized (task) {
            // The task's run holds this lock.
        }
    }
}
