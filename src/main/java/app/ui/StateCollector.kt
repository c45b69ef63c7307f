/*
 * Dispatches on the kind fixed at construction and casts both target and value on each emit.
 */
package app.ui

import androidx.media3.ui.PlayerView
import app.hdmi.PowerScheduler
import app.state.PlayManifest
import app.state.PowerConfig
import kotlinx.coroutines.flow.FlowCollector
import playback.PlaybackController

/**
 * Hands each value to [target]: kind 1 = resize mode of a [PlayerView], 2 = manifest of a
 * [PlaybackController], 3 = power config of a [PowerScheduler].
 */
class StateCollector(
    private val kind: Int,
    private val target: Any,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A mismatched kind, target or value fails with ClassCastException at the first emit;
        // every kind other than 1 and 2 takes the PowerScheduler branch.
        when (kind) {
            1 -> (target as PlayerView).resizeMode = value as Int
            2 -> (target as PlaybackController).applyManifest(value as PlayManifest)
            else -> (target as PowerScheduler).applySchedule(value as PowerConfig)
        }
    }
}
