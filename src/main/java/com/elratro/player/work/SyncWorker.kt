/*
 * One pass fetches the manifest through the repository. Only a non-null result marked paired is
 * applied and stored in the container.
 */
package com.elratro.player.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.di.AppContainer
import logging.AppLogger

/**
 * Unique work "elratro.sync": fetches and applies the manifest (304 keeps the current one). The
 * remote commands stay with the player screen's ConnectionMonitor.
 */
class SyncWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = try {
        val container = AppContainer.from(applicationContext)
        val res = container.syncRepository.fetchManifest(false)
        if (res != null && res.paired) container.setManifest(container.syncRepository.applyManifest(res))
        // A null or unpaired result still counts as success; only an exception asks WorkManager
        // for a retry.
        Result.success()
    } catch (e: Exception) {
        AppLogger.w(e, "SyncWorker failed")
        Result.retry()
    }
}
