package com.elratro.player.work;

import android.content.Context;

import jobs.Constraints;
import jobs.OneTimeWorkRequestBuilder;
import jobs.WorkRequest;
import jobs.WorkRequestBuilder;

import workmanager.WorkManagerInstance;

import collections.SetConversions;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import tasks.CancelAllTask;

/**
 * Enqueues and cancels the app's background work.
 */
public final class WorkScheduler {

    public static final WorkScheduler INSTANCE = new WorkScheduler();

    private WorkScheduler() {
    }

    public final void cancelAll(Context context) {
        WorkManagerInstance workManager = WorkManagerInstance.getInstance(context);
        CancelAllTask cancelTask = new CancelAllTask(workManager);
        // The cancel task is handed to the work manager's task executor.
        workManager.taskExecutor.execute(cancelTask);
    }

    /**
     * Enqueues three one-time requests, each under its own unique name and all tagged "elratro".
     */
    public final void schedulePeriodic(Context context) {
        WorkManagerInstance workManager = WorkManagerInstance.getInstance(context);
        Set set = SetConversions.toSet(new LinkedHashSet());
        // Sync and heartbeat share one constraints object. The watchdog request gets none, so
        // those constraints do not hold it back.
        Constraints constraints = new Constraints(2, false, false, false, false, -1L, -1L, set);
        TimeUnit unit = TimeUnit.MINUTES;
        WorkRequestBuilder builder = new OneTimeWorkRequestBuilder(SyncWorker.class);
        builder.workSpec.constraints = constraints;
        TimeUnit unit1 = TimeUnit.SECONDS;
        // Sync and heartbeat get different backoff settings; the watchdog has none set.
        WorkRequestBuilder retryBuilder = (OneTimeWorkRequestBuilder) builder.setBackoff(1, 30L);
        retryBuilder.tags.add("elratro");
        WorkRequest syncRequest = (WorkRequest) retryBuilder.build();
        WorkRequestBuilder heartbeatBuilder = new OneTimeWorkRequestBuilder(HeartbeatWorker.class);
        heartbeatBuilder.workSpec.constraints = constraints;
        WorkRequestBuilder heartbeatRetry = (OneTimeWorkRequestBuilder) heartbeatBuilder.setBackoff(2, 60L);
        heartbeatRetry.tags.add("elratro");
        WorkRequest heartbeatRequest = (WorkRequest) heartbeatRetry.build();
        WorkRequestBuilder watchdogBuilder = new OneTimeWorkRequestBuilder(WatchdogWorker.class);
        watchdogBuilder.tags.add("elratro");
        WorkRequest watchdogRequest = (WorkRequest) watchdogBuilder.build();
        workManager.enqueueUniqueWork("elratro.sync", syncRequest);
        workManager.enqueueUniqueWork("elratro.heartbeat", heartbeatRequest);
        // This name must stay equal to WatchdogWorker.UNIQUE_NAME.
        workManager.enqueueUniqueWork("elratro.watchdog", watchdogRequest);
    }
}
