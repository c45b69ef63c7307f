/*
 * Registers the device and emits one routing state. With no stored token it calls register,
 * backing off after failures, and then emits Provisioned or a Pairing state carrying the code and
 * its expiry. With a token it routes on the stored paired flag alone.
 */
package bootstrap

import android.view.View
import app.di.AppContainer
import app.state.Pairing
import app.state.Provisioned
import com.elratro.player.R
import logging.AppLogger

/** Registers the device, retrying with a growing delay on failure, then routes to the resulting state. */
suspend fun BootstrapFragment.registerWithRetry(container: AppContainer, errorView: View) {
    AppLogger.d("BootstrapFragment: starting registration loop")
    errorView.findViewById<android.widget.TextView>(R.id.status).setText(R.string.bootstrap_connecting)
    var attempt = 0

    while (true) {
        val tokens = container.tokens
        val state = container.appState
        val token = tokens.token()

        if (token.isNullOrEmpty()) {
            AppLogger.d("BootstrapFragment: calling register() attempt=%d", attempt + 1)
            val res = try {
                container.syncRepository.register()
            } catch (t: Throwable) {
                AppLogger.w(t, "register() failed; retrying silently")
                // The backoff grows by five seconds for each failure and stops growing at a
                // minute: the third failure waits 15 s, and the twelfth and every later one wait
                // 60 s.
                attempt++
                val backoffMs = minOf(attempt * 5L, 60L) * 1_000L
                kotlinx.coroutines.delay(backoffMs)
                continue
            }
            AppLogger.d("BootstrapFragment: register OK, paired=%b code=%s", res.paired, res.pairingCode)
            if (res.paired) {
                // Server already has this device paired — go straight to player
                state.tryEmit(Provisioned(container.manifest.value))
                return
            }
            // Parse ISO-8601 expiry → epoch ms (default 15 min)
            val expiresAtEpochMs = when {
                // An offset timestamp is tried first, then a plain UTC instant. If neither parses,
                // or no expiry is given, the code counts as valid for 15 minutes from now.
                !res.pairingCodeExpiresAt.isNullOrBlank() -> try {
                    java.time.OffsetDateTime.parse(res.pairingCodeExpiresAt).toInstant().toEpochMilli()
                } catch (_: java.time.format.DateTimeParseException) {
                    try {
                        java.time.Instant.parse(res.pairingCodeExpiresAt).toEpochMilli()
                    } catch (_: Throwable) { System.currentTimeMillis() + 15 * 60 * 1_000L }
                }
                else -> System.currentTimeMillis() + 15 * 60 * 1_000L
            }
            // A missing code becomes the empty string rather than failing.
            state.tryEmit(Pairing(res.pairingCode ?: "", expiresAtEpochMs))
            return
        } else {
            AppLogger.d("BootstrapFragment: token already exists, routing")
            if (container.tokens.isPaired()) {
                state.tryEmit(Provisioned(container.manifest.value))
                return
            }
            // A token that is not paired yields a Pairing state with no code and zero expiry,
            // without calling register again.
            state.tryEmit(Pairing("", 0L))
            return
        }
    }
}
