/*
 * Wraps WorkManager in a singleton that enqueues the app's sync, heartbeat and watchdog workers
 * and can cancel queued work. Each worker goes in under its own unique name with the KEEP policy,
 * so a repeated call leaves existing entries alone. Sync and heartbeat wait for a network
 * connection and use different retry backoffs, while the watchdog has no constraints.
 */
package com.elratro.player.work;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import kotlin.collections.CollectionsKt;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class WorkScheduler {

    public static final WorkScheduler INSTANCE = new WorkScheduler();

    private WorkScheduler() {
    }

    public final void cancelAll(Context context) {
        WorkManager workManager = WorkManager.getInstance(context);
        // Cancels every request in this app's WorkManager, not only those tagged "elratro".
        workManager.cancelAllWork();
    }

    /**
     * Enqueues three one-time requests, each under its own unique name and all tagged "elratro".
     */
    public final void schedulePeriodic(Context context) {
        WorkManager workManager = WorkManager.getInstance(context);
        Set set = CollectionsKt.toSet(new LinkedHashSet());
        // Requires a connected network and sets no other requirement; this object is shared by the
        // sync and heartbeat requests.
        Constraints constraints = new Constraints(NetworkType.CONNECTED, false, false, false, false, -1L, -1L, set);
        TimeUnit unit = TimeUnit.MINUTES;
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(SyncWorker.class);
        builder.setConstraints(constraints);
        TimeUnit unit1 = TimeUnit.SECONDS;
        // Exponential backoff starting at 30 s spaces sync retries at about 30, 60 and then 120 s.
        OneTimeWorkRequest.Builder retryBuilder = builder.setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30L, unit1);
        retryBuilder.addTag("elratro");
        WorkRequest syncRequest = (WorkRequest) retryBuilder.build();
        OneTimeWorkRequest.Builder heartbeatBuilder = new OneTimeWorkRequest.Builder(HeartbeatWorker.class);
        heartbeatBuilder.setConstraints(constraints);
        // Linear backoff multiplies 60 s by the attempt count, giving retry delays of about 60,
        // 120 and 180 s.
        OneTimeWorkRequest.Builder heartbeatRetry = heartbeatBuilder.setBackoffCriteria(BackoffPolicy.LINEAR, 60L, unit1);
        heartbeatRetry.addTag("elratro");
        WorkRequest heartbeatRequest = (WorkRequest) heartbeatRetry.build();
        // Built without constraints, so the watchdog can run with no network.
        OneTimeWorkRequest.Builder watchdogBuilder = new OneTimeWorkRequest.Builder(WatchdogWorker.class);
        watchdogBuilder.addTag("elratro");
        WorkRequest watchdogRequest = (WorkRequest) watchdogBuilder.build();
        // KEEP drops the new request when work under the same name is already pending or running,
        // so repeated calls do not queue duplicates.
        workManager.enqueueUniqueWork("elratro.sync", ExistingWorkPolicy.KEEP, (OneTimeWorkRequest) syncRequest);
        workManager.enqueueUniqueWork("elratro.heartbeat", ExistingWorkPolicy.KEEP, (OneTimeWorkRequest) heartbeatRequest);
        workManager.enqueueUniqueWork("elratro.watchdog", ExistingWorkPolicy.KEEP, (OneTimeWorkRequest) watchdogRequest);
    }
}
