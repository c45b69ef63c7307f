/*
 * Runs the online loop. A StateFlow, fed by a default-network callback, holds whether the device
 * is online, and collectLatest restarts the round loop each time that value changes. Each round
 * syncs through onSync, reports a heartbeat status, then fetches, runs and acknowledges the remote
 * commands, and finally waits a minute. Commands act on the app through the container and through
 * screen, which the player screen sets while it is shown. run suspends until it is cancelled and
 * unregisters its callback on the way out.
 */
package app.remote

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.PowerManager
import app.di.AppContainer
import app.hdmi.HdmiCecController
import app.playback.PlaybackProvider
import app.state.ActiveMessage
import app.state.ClearCache
import app.state.Command
import app.state.EmergencyClear
import app.state.EmergencyMessage
import app.state.ForceSync
import app.state.PlayItemContinuation
import app.state.Reboot
import app.state.Screenshot
import app.state.TvOff
import app.state.TvOn
import app.sync.resetAndReload
import app.watermark.PlayerFragment
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import logging.AppLogger

/**
 * Follows the device's connectivity. On every (re)connect, and then every minute while online, it
 * syncs the manifest, reports a heartbeat and runs the server's pending commands.
 */
class ConnectionMonitor(
    private val context: Context,
    private val container: AppContainer,
    private val hdmi: HdmiCecController,
    private val onSync: suspend () -> Unit,
    private val onStatus: suspend (String) -> Unit,
) {
    /** The player screen while it is up: it takes the screenshots and reloads after clear_cache. */
    var screen: PlayerFragment? = null

    suspend fun run() {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Seeded with the current connectivity, so the first round does not wait for the callback
        // to report.
        val online = MutableStateFlow(PlaybackProvider(1, context)() as Boolean)
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // A StateFlow drops a value equal to the current one, so a second onAvailable
                // while already online does not restart the round.
                online.value = true
            }

            override fun onLost(network: Network) {
                online.value = false
            }
        }
        // Registered before collection starts and unregistered in finally, so cancelling run
        // always releases the callback.
        cm.registerDefaultNetworkCallback(callback)
        try {
            // A reconnect starts a new round at once; losing the network stops the rounds.
            online.collectLatest { up ->
                while (up) {
                    onSync()
                    onStatus("heartbeat")
                    // A command failure is logged and the loop goes on. An exception from onSync
                    // or onStatus is not caught here and ends run.
                    try {
                        executeCommands()
                    } catch (e: Exception) {
                        AppLogger.w(e, "Remote commands failed")
                    }
                    // When the online value changes, collectLatest cancels this delay together
                    // with the rest of the round.
                    delay(60_000L)
                }
            }
        } finally {
            cm.unregisterNetworkCallback(callback)
        }
    }

    /** Fetches the pending commands and runs each one that has not expired, then acks it. */
    suspend fun executeCommands() {
        val repository = container.syncRepository
        for (command in repository.fetchCommands()) {
            val expiresAt = command.expiresAtEpochMs
            // A null expiry never expires. A command that expired 1000 ms ago is skipped and is
            // not acknowledged.
            if (expiresAt != null && expiresAt < System.currentTimeMillis()) {
                AppLogger.w("Skipping expired command %s", command)
                continue
            }
            try {
                execute(command)
            } catch (e: Exception) {
                AppLogger.e(e, "Command %s failed", command)
            }
            // The ack is sent even when execution threw, so a failing command is not fetched and
            // run again in a later round.
            repository.ackCommand(command.id)
        }
    }

    /**
     * Commands are dispatched by type. An EmergencyMessage of 5 minutes expires at now + 300000
     * ms, and emergencyText turns it back to null at that time.
     */
    private suspend fun execute(command: Command) {
        AppLogger.i("Running command %s", command)
        when (command) {
            is ClearCache -> coroutineScope { resetAndReload(container, screen)(this) }
            is ForceSync -> container.syncRepository.fetchManifest(true)?.let {
                // The result of applyManifest becomes the current manifest. When
                // fetchManifest(true) returns null, the current manifest is left unchanged.
                container.setManifest(container.syncRepository.applyManifest(it))
            }
            is Reboot -> (context.getSystemService(Context.POWER_SERVICE) as PowerManager).reboot(null)
            is TvOff -> hdmi.powerOff()
            is TvOn -> hdmi.powerOn()
            is Screenshot -> screen?.uploadScreenshot(container) ?: AppLogger.w("No player screen for a screenshot")
            is EmergencyMessage -> container.settingsState.value =
                ActiveMessage(command.message, System.currentTimeMillis() + command.minutes * 60_000L)
            is EmergencyClear -> container.settingsState.value = PlayItemContinuation
            else -> AppLogger.w("Unknown command %s", command)
        }
    }
}
