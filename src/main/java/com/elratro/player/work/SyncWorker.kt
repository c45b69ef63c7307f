package com.elratro.player.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.di.AppContainer
import app.hdmi.HdmiCecController
import app.remote.ConnectionMonitor
import logging.AppLogger

/**
 * Unique work "elratro.sync": fetches and applies the manifest (304 keeps the current one), then
 * runs the pending remote commands.
 */
class SyncWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = try {
        val container = AppContainer.from(applicationContext)
        sync(container, false)
        ConnectionMonitor(
            applicationContext,
            container,
            HdmiCecController(applicationContext, container),
            { sync(container, true) },
            { event -> container.syncRepository.sendHeartbeat(event, HeartbeatWorker.statusPayload(container)) },
        ).executeCommands()
        Result.success()
    } catch (e: Exception) {
        AppLogger.w(e, "SyncWorker failed")
        Result.retry()
    }

    private suspend fun sync(container: AppContainer, full: Boolean) {
        val res = container.syncRepository.fetchManifest(full) ?: return
        if (res.paired) container.setManifest(container.syncRepository.applyManifest(res))
    }
}
