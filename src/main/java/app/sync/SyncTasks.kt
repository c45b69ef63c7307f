/*
 * Builds suspend lambdas that callers launch in a coroutine scope. Each lambda captures its
 * arguments and does one job when invoked. Several wrap work in repeatOnLifecycle on the player
 * fragment, so the work starts each time the fragment reaches STARTED and is cancelled when it
 * drops below. Others connect worker and flow plumbing: they complete a future with foreground
 * info, forward a producer channel to a collector, and merge constraint states for a work spec.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.ui.PlayerView
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.JobListenableFuture
import androidx.work.impl.model.WorkSpec
import app.di.AppContainer
import app.hdmi.PowerScheduler
import app.watermark.PlayerFragment
import app.watermark.ViewVisibilityPoller
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import timber.log.Timber
import kotlin.coroutines.EmptyCoroutineContext

// Completes the future with the worker's foreground info.
internal fun completeWithForegroundInfo(future: JobListenableFuture<ForegroundInfo>, worker: CoroutineWorker): suspend CoroutineScope.() -> Unit = {
    future.complete(worker.getForegroundInfo())
}

// Runs the flow's producer in this scope and forwards every element to the collector.
internal fun collectChannelFlow(collector: FlowCollector<Any?>, flow: CollectableChannelFlow): suspend CoroutineScope.() -> Unit = {
    collector.emitAll(
        produce(
            EmptyCoroutineContext,
            Channel.BUFFERED,
            BufferOverflow.SUSPEND,
            CoroutineStart.ATOMIC
        ) { flow.collectTo(this) }
    )
}

// Reports the combined state of every controller that applies to the spec.
internal fun listenForConstraints(tracker: ConstraintsTracker, spec: WorkSpec, listener: ConstraintsListener): suspend CoroutineScope.() -> Unit = {
    val flows = tracker.j.filter { it.b(spec) }.map { it.track() }
    combine(flows) { states -> states.toList() }
        .distinctUntilChanged()
        .collect { listener.onConstraintsChanged(spec, it) }
}

// Shows the container's status message in the text view.
internal fun showStatusMessages(container: AppContainer, view: View, textView: TextView): suspend CoroutineScope.() -> Unit = {
    container.emergency.collect { message ->
        textView.text = message
        // The text is set first either way; a null or empty message then hides the view, and any
        // other text shows it.
        view.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}

// Checks for updates 45 s after start, then every hour while OTA is enabled and the network has internet.
internal fun otaCheckLoop(container: AppContainer, context: Context?): suspend CoroutineScope.() -> Unit = {
    delay(45000L)
    while (true) {
        // The preference is read again on every pass, so turning OTA on or off takes effect at the
        // next hourly wake-up without restarting the loop.
        if (container.prefs.isOtaEnabled) {
            val connectivityManager = context!!.getSystemService("connectivity") as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetwork
            val capabilities = activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
            // No active network, or no capabilities for it, counts as no internet, so this pass
            // skips the check until the next hour.
            val hasInternet = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
            if (hasInternet) {
                // Runs the check on the IO dispatcher; a thrown exception is logged and dropped,
                // so one failed check does not end the later hourly checks.
                runCatching { withContext(Dispatchers.IO) { container.updater.checkForUpdate() } }
                    .exceptionOrNull()?.let { Timber.e(it, "OTA check failed") }
            }
        }
        // The delay suspends and can be cancelled, so a fragment leaving STARTED stops the loop
        // while it waits here.
        delay(3600000L)
    }
}

/**
 * Starts otaCheckLoop anew each time the fragment enters STARTED, so the 45 s initial wait applies
 * again after every stop and restart.
 */
internal fun otaChecksWhileStarted(
    fragment: PlayerFragment,
    container: AppContainer,
    context: Context?
): suspend CoroutineScope.() -> Unit = {
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED, otaCheckLoop(container, context))
}

/**
 * Runs observeDisplay for the view while the fragment is started; it is cancelled on stop and
 * called again on the next start.
 */
internal fun displayWhileStarted(fragment: PlayerFragment, context: Context, view: View): suspend CoroutineScope.() -> Unit = {
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        fragment.observeDisplay(context, view)
    }
}

/**
 * Polls through the poller only while the fragment is at least STARTED, restarting the poll after
 * each stop and start.
 */
internal fun visibilityPollingWhileStarted(
    fragment: PlayerFragment,
    container: AppContainer,
    poller: ViewVisibilityPoller
): suspend CoroutineScope.() -> Unit = {
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        poller.poll(container)
    }
}

/**
 * Binds the player to the view on each entry to STARTED and cancels that work when the fragment
 * stops.
 */
internal fun playerBindingWhileStarted(
    fragment: PlayerFragment,
    container: AppContainer,
    playerView: PlayerView
): suspend CoroutineScope.() -> Unit = {
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        fragment.bindPlayer(container, playerView)
    }
}

/**
 * Runs the power scheduler only while the fragment is started, and starts it again on each return
 * to STARTED.
 */
internal fun powerSchedulingWhileStarted(
    fragment: PlayerFragment,
    container: AppContainer,
    scheduler: PowerScheduler
): suspend CoroutineScope.() -> Unit = {
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        scheduler.run(container)
    }
}

// Clears the stored items, ignoring failures, empties the cache and reloads the content.
// Without a player screen the next one fetches the full manifest anyway.
internal fun resetAndReload(container: AppContainer, fragment: PlayerFragment?): suspend CoroutineScope.() -> Unit = {
    runCatching { container.database.itemDao().clearAll() }
    container.mediaCache.update(emptyList<String>())
    fragment?.reload(container)
}
