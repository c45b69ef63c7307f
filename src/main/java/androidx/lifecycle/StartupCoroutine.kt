/*
 * Runs one of eight suspend bodies picked by the integer kind, casting the stored arguments to the
 * types that body needs; a kind paired with the wrong argument types throws ClassCastException
 * only when invoked. The bodies either run a stored lambda, feed a flow or tracker into a producer
 * channel, load the cached manifest into the activity model, route container flows into
 * StateCollector instances, or poll for manifest sync while the owner is started.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package androidx.lifecycle

import androidx.media3.ui.PlayerView
import androidx.work.impl.constraints.controllers.ConstraintController
import app.di.AppContainer
import app.flow.MappedFlow
import app.hdmi.PowerScheduler
import logging.AppLogger
import app.state.PlayManifest
import app.state.Provisioned
import app.sync.ManifestSyncWorker
import app.sync.RemoveTrackerListener
import app.sync.TrackerListener
import app.sync.tracker
import app.ui.LifecycleOwnerHolder
import app.ui.StateCollector
import com.elratro.player.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.distinctUntilChanged
import playback.PlaybackController

// Kinds 0-3 capture only secondArg and run against the invoking scope;
// kinds 4-7 capture both arguments and ignore it.
class StartupCoroutine(
    private val kind: Int,
    private val firstArg: Any?,
    private val secondArg: Any?,
) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(scope: CoroutineScope): Any? = when (kind) {
        0 -> (secondArg as suspend (CoroutineScope) -> Unit).invoke(scope)
        1 -> {
            ((secondArg as kotlinx.coroutines.flow.internal.ChannelFlow<Any?>).collectToFun)(scope as ProducerScope<Any?>)
            Unit
        }
        2 -> {
            val producer = scope as ProducerScope<Any?>
            val controller = secondArg as ConstraintController<Any?>
            // Forwards tracker state changes into the channel until it is closed.
            val listener = TrackerListener(controller, producer)
            // The listener is registered before suspending, so tracker changes are forwarded for
            // the whole time the channel is open.
            controller.tracker.addListener(listener)
            // awaitClose suspends until the channel closes or the coroutine is cancelled, then
            // runs the RemoveTrackerListener block.
            producer.awaitClose(RemoveTrackerListener(controller, listener, 0))
        }
        3 -> {
            val activity = secondArg as MainActivity
            // A thrown load is logged and a null result is accepted; both fall back to
            // PlayManifest.DEFAULT.
            val manifest = runCatching { activity.model.syncRepository.loadCachedManifest() }
                .onFailure { AppLogger.e(it, "loadCachedManifest failed") }
                .getOrNull() ?: PlayManifest.DEFAULT
            // The manifest is set on the model before appState switches to Provisioned.
            activity.model.setManifest(manifest)
            activity.model.appState.value = Provisioned(manifest)
            Unit
        }
        4 -> (firstArg as AppContainer).resizeMode.collect(StateCollector(1, secondArg as PlayerView))
        5 -> (firstArg as AppContainer).manifest.collect(StateCollector(2, secondArg as PlaybackController))
        // distinctUntilChanged drops consecutive equal mapped values, so the PowerScheduler
        // collector only sees changes.
        6 -> MappedFlow((firstArg as AppContainer).manifest, 2).distinctUntilChanged()
            .collect(StateCollector(3, secondArg as PowerScheduler))
        else -> (firstArg as LifecycleOwnerHolder).repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Kind 4 selects the polling loop, which applies at most one manifest per STARTED
            // period.
            ManifestSyncWorker(secondArg as AppContainer, 4).invoke()
        }
    }
}
