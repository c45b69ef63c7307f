/*
 * Performs a background check that brings the player back when it has left the foreground. It
 * reads the ForegroundState flags that MainActivity writes. If the activity is showing, or stopped
 * less than 60 seconds ago, it does nothing. Otherwise it starts the playback service and then
 * tries to bring MainActivity to the front. A failure in either step is caught and logged, and the
 * worker reports success either way.
 */
package com.elratro.player.work;

import android.content.Context;
import android.content.Intent;

import androidx.work.CoroutineWorker;
import androidx.work.WorkerParameters;

import kotlin.ResultKt;
import kotlin.Unit;

import com.elratro.player.ui.MainActivity;

import kotlin.coroutines.Continuation;

import logging.AppLogger;

import androidx.work.ListenableWorker;

import kotlin.jvm.internal.DefaultConstructorMarker;

import playback.PlayerServiceLauncher;

import foreground.ForegroundState;

public final class WatchdogWorker extends CoroutineWorker {

    public static final WatchdogWorker.Companion Companion = new WatchdogWorker.Companion((DefaultConstructorMarker)null);
    /**
     * Holds the same string that WorkScheduler passes as the unique name when it enqueues this
     * worker.
     */
    public static final String UNIQUE_NAME = "elratro.watchdog";
    /**
     * Measured against ForegroundState.stoppedAtMs.
     */
    public static final long FOREGROUND_GRACE_MS = 60000L;

    public WatchdogWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public Object doWork(Continuation<? super ListenableWorker.Result> continuation) {
        // Kotlin Result encoding: the outcome stays Unit for success and is replaced by a
        // Result.Failure only when the guarded call throws.
        Object relaunchOutcome = Unit.INSTANCE;
        Context appContext = this.getApplicationContext();
        if (ForegroundState.foreground) {
            return ListenableWorker.Result.success();
        }
        long stoppedAt = ForegroundState.stoppedAtMs;
        // A stoppedAt of 0 means no stop has been recorded, so no grace applies. A stop 45 000 ms
        // ago skips the work, while one 61 000 ms ago carries on.
        if (stoppedAt > 0L && System.currentTimeMillis() - stoppedAt < FOREGROUND_GRACE_MS) {
            AppLogger.Companion.info("WatchdogWorker: within grace window — skipping re-promote");
            return ListenableWorker.Result.success();
        }
        AppLogger.Companion.warn("WatchdogWorker: player not in foreground — re-promoting");
        Object promoteOutcome;
        try {
            // Passes true, where MainActivity.onStart passes false for the same launcher.
            PlayerServiceLauncher.startPlaybackService(appContext, true);
            promoteOutcome = relaunchOutcome;
        } catch (Throwable e) {
            promoteOutcome = ResultKt.createFailure(e);
        }
        Throwable throwable = promoteOutcome instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) promoteOutcome).exception : null;
        if (throwable != null) {
            AppLogger.Companion.error(throwable, "Watchdog: FGS re-promote failed");
        }
        Intent intent = new Intent(appContext, MainActivity.class);
        // NEW_TASK is needed to start an activity from a non-activity context; SINGLE_TOP and
        // REORDER_TO_FRONT bring an existing instance forward instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        try {
            appContext.startActivity(intent);
        }
        catch (Throwable res) {
            relaunchOutcome = ResultKt.createFailure(res);
        }
        Throwable relaunchFailure = relaunchOutcome instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) relaunchOutcome).exception : null;
        if (relaunchFailure != null) {
            AppLogger.Companion.error(relaunchFailure, "Watchdog: direct relaunch blocked (expected on Android 10+)");
        }
        // Success is returned even after failures, so WorkManager does not apply retry backoff to
        // this worker.
        return ListenableWorker.Result.success();
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

}
