/*
 * Picks one of five suspend actions on target by kind. It can run a CoroutineWorker and complete
 * its future, refresh a Registry, initialise a continuation's cancellability, start a
 * PlaybackController, or poll the sync repository. The poll stops after the first paired manifest
 * is applied to the container.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync

import androidx.work.CoroutineWorker
import app.di.AppContainer
import logging.AppLogger
import app.state.Provisioned
import app.work.Registry
import kotlinx.coroutines.delay
import playback.PlaybackController

class ManifestSyncWorker(
    private val target: Any?,
    private val kind: Int,
) {
    suspend operator fun invoke() {
        when (kind) {
            0 -> {
                val worker = target as CoroutineWorker
                try {
                    // A failure from doWork goes to the future through setException instead of
                    // propagating to the caller.
                    val result = worker.doWork()
                    worker.future.set(result)
                } catch (t: Throwable) {
                    worker.future.setException(t)
                }
            }
            1 -> (target as Registry).refresh()
            2 -> (target as kotlinx.coroutines.CancellableContinuationImpl<*>).initCancellability()
            3 -> (target as PlaybackController).start()
            else -> {
                val container = target as AppContainer
                // Poll every minute until the server reports a changed manifest, then apply it once.
                while (true) {
                    // The delay comes first, so the first fetch happens 60 s after start;
                    // cancellation here exits the loop because the delay sits outside the try.
                    delay(60_000L)
                    try {
                        val res = container.syncRepository.fetchManifest(false)
                        // A null or unpaired result waits another minute without logging.
                        if (res == null || !res.paired) {
                            continue
                        }
                        val manifest = container.syncRepository.applyManifest(res)
                        container.setManifest(manifest)
                        container.appState.value = Provisioned(manifest)
                        // Returning ends polling after the first successful apply.
                        return
                    } catch (e: Throwable) {
                        // Fetch or apply errors are logged, and the loop retries after the next
                        // delay.
                        AppLogger.e(e, "Suspended sync failed")
                    }
                }
            }
        }
    }
}
