/*
 * doWork builds the status payload from the container's current manifest and sends it through the
 * sync repository. Any exception is logged and turned into a retry, so WorkManager runs the work
 * again later with its backoff.
 */
package com.elratro.player.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.di.AppContainer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import logging.AppLogger

/** Unique work "elratro.heartbeat": posts a heartbeat with the status of the current manifest. */
class HeartbeatWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = try {
        val container = AppContainer.from(applicationContext)
        container.syncRepository.sendHeartbeat("heartbeat", statusPayload(container))
        Result.success()
    } catch (e: Exception) {
        AppLogger.w(e, "HeartbeatWorker failed")
        Result.retry()
    }

    companion object {
        /** The status fields the player reports: playlist, revision, item count, orientation, version. */
        fun statusPayload(container: AppContainer): JsonObject {
            // Read once, so every field comes from the same manifest even if a new one arrives
            // meanwhile.
            val manifest = container.manifest.value
            return buildJsonObject {
                // The key is left out entirely when the manifest has no playlist.
                manifest.playlistId?.let { put("playlist_id", it) }
                put("revision", manifest.revision)
                put("items_count", manifest.items.size)
                put("orientation", manifest.orientation.name.lowercase())
                put("version_name", "1.0.4")
                put("version_code", 5)
            }
        }
    }
}
