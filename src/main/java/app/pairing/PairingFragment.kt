/*
 * Shows the pairing screen, with a six-digit code, an expiry countdown and an optional autostart
 * hint banner, and moves the app out of pairing once the device is provisioned. onViewCreated
 * starts three coroutines in the view lifecycle scope, so all of them are cancelled when the view
 * is destroyed. The code coroutine redraws the digits from container.appState. The poll coroutine
 * reads the same state every five seconds, renews the code when it is invalid or expired, and
 * writes Provisioned or PairingUnpaired into appState before it stops.
 */
package app.pairing

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.di.AppContainer
import logging.AppLogger
import retrofit2.HttpException
import app.state.Pairing
import app.state.PairingUnpaired
import app.state.Provisioned
import com.google.android.material.button.MaterialButton
import com.elratro.player.R
import java.time.OffsetDateTime
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PairingFragment : Fragment(R.layout.fragment_pairing) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val container = AppContainer.from(requireContext())
        val digits = listOf<TextView>(
            view.findViewById(R.id.digit0),
            view.findViewById(R.id.digit1),
            view.findViewById(R.id.digit2),
            view.findViewById(R.id.digit3),
            view.findViewById(R.id.digit4),
            view.findViewById(R.id.digit5),
        )
        val countdown = view.findViewById<TextView>(R.id.countdown)

        // Autostart hint banner (autostart_banner/title/body/button in fragment_pairing.xml).
        autostartBanner = view.findViewById(R.id.autostart_banner)
        autostartTitle = view.findViewById(R.id.autostart_title)
        autostartBody = view.findViewById(R.id.autostart_body)
        autostartButton = view.findViewById<MaterialButton>(R.id.btn_autostart).apply {
            setOnClickListener {
                val intent = OemAutostart.getManagerIntent()
                // The toast is shown only when OemAutostart.startActivity reports failure by
                // returning false.
                if (!OemAutostart.startActivity(requireContext(), intent)) {
                    Toast.makeText(
                        requireContext(),
                        R.string.pairing_autostart_open_failed,
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch { renderCodeImpl(digits, container) }
        viewLifecycleOwner.lifecycleScope.launch { renderHeadlineImpl(countdown, container) }
        // The banner is drawn once per view; later changes to the dismissed flag or to
        // needsAttention are not shown until the view is recreated.
        viewLifecycleOwner.lifecycleScope.launch { renderAutostartBannerImpl() }
    }

    var autostartBanner: View? = null
    var autostartTitle: TextView? = null
    var autostartBody: TextView? = null
    var autostartButton: MaterialButton? = null

    /** Shows or hides the autostart hint banner. */
    private fun renderAutostartBannerImpl() {
        // Returns without doing anything if the view is gone or has not been bound yet.
        val banner = autostartBanner ?: return
        val container = AppContainer.from(requireContext())
        val show = OemAutostart.needsAttention &&
            !container.tokens.isAutostartHintDismissed()
        banner.visibility = if (show) View.VISIBLE else View.GONE
        if (!show) return

        autostartTitle?.setText(R.string.pairing_autostart_title)
        autostartBody?.text = getString(
            R.string.pairing_autostart_body,
            OemAutostart.friendlyName,
        )
        autostartButton?.setText(R.string.pairing_autostart_button)
    }

    /** Big 6-digit code on the left, one digit per view. */
    private suspend fun renderCodeImpl(digits: List<TextView>, container: AppContainer) {
        // collect does not return while appState is being collected, so this coroutine runs until
        // the view scope is cancelled. States other than Pairing leave the digits unchanged.
        container.appState.collect { message ->
            val pairing = message as? Pairing ?: return@collect
            // Short codes get leading zeros: "123" becomes "000123", and an empty code shows as
            // "000000".
            val code = pairing.code.padStart(6, '0')
            digits.forEachIndexed { i, view ->
                view.text = code.getOrNull(i)?.toString() ?: "·"
            }
        }
    }

    /** Countdown against the server-issued [Pairing.expiresAtEpochMs], plus the
     *  provisioning poll loop while the code is shown. */
    private suspend fun renderHeadlineImpl(countdown: TextView, container: AppContainer) {
        AppLogger.info("PairingFragment: starting poll loop")
        var lastRenewMs = 0L
        // Stops only on provisioning, a 401, or cancellation of the view scope. When the state is
        // not Pairing, it waits five seconds without touching the countdown.
        while (true) {
            val message = container.appState.value
            val pairing = message as? Pairing
            if (pairing == null) {
                delay(5000)
                continue
            }
            val code = pairing.code
            val expiry = pairing.expiresAtEpochMs

            if (expiry > 0) {
                val now = System.currentTimeMillis()
                // For example, 125,400 ms remaining gives 125 s, which is shown as "02:05". A past
                // expiry is clamped to "00:00".
                val remaining = (expiry - now).coerceAtLeast(0)
                val totalSec = remaining / 1000
                val min = totalSec / 60
                val sec = totalSec % 60
                val timeStr = String.format("%02d:%02d", min, sec)

                countdown.text = getString(R.string.pairing_expires_in, timeStr)
            } else {
                countdown.text = ""
            }

            // Renew an invalid or expired code, at most once every 30s
            val nowMs = System.currentTimeMillis()
            val codeValid = code.length == 6 && code.all { it.isDigit() }
            // An expiry of 0 means there is no expiry, so the code never counts as expired.
            val expired = expiry in 1..nowMs
            // lastRenewMs starts at 0, so a bad code is renewed on the first pass. After that,
            // renewals are at least 30 s apart, even when renewal keeps failing.
            val shouldRenew = (!codeValid || expired) && nowMs - lastRenewMs > 30_000

            if (shouldRenew) {
                renewCode(container, countdown)
                lastRenewMs = nowMs
            }

            // Check if we've been provisioned while showing the code
            try {
                val manifestData = container.syncRepository.fetchManifest(false)
                if (manifestData != null) {
                    val manifest = container.syncRepository.applyManifest(manifestData)
                    container.setManifest(manifest)

                    // Only finish once the device also holds a token; otherwise keep polling.
                    if (container.tokens.isPaired()) {
                        container.appState.value = Provisioned(manifest)
                        return
                    }
                }
            } catch (e: HttpException) {
                if (e.code() == 401) {
                    // Token revoked: clear stored credentials and go back to the unpaired state.
                    AppLogger.error("Pairing: 401 — token revoked; rebootstrap")
                    // Clears every stored token preference, then removes only the last_revision
                    // key from the other prefs.
                    container.tokens.prefs.edit().clear().apply()
                    container.prefs.prefs.edit().remove("last_revision").apply()
                    container.appState.value = PairingUnpaired
                    return
                }
                // Any other failure is logged and the loop keeps polling.
                AppLogger.error(e, "Pairing sync failed (%d)", e.code())
            } catch (e: Throwable) {
                AppLogger.error(e, "Pairing sync failed")
            }
            delay(5000) // Check every 5 seconds
        }
    }

    /** The countdown and provisioning poll of [renderHeadlineImpl] on [view]. */
    suspend fun updateStatus(container: AppContainer, view: TextView) = renderHeadlineImpl(view, container)

    /**
     * On success, replaces appState with a new Pairing, which makes renderCodeImpl redraw the
     * digits. On failure, it only logs, so the text stays at "renewing" until the next countdown
     * update.
     */
    suspend fun renewCode(container: AppContainer, view: TextView) {
        view.setText(R.string.pairing_renewing)
        try {
            val result = container.syncRepository.register()
            val expiresAtMs = result.pairingCodeExpiresAt?.let {
                runCatching { OffsetDateTime.parse(it).toInstant().toEpochMilli() }.getOrNull()
            } ?: (System.currentTimeMillis() + 15 * 60_000L)
            // A missing code becomes "", which fails the validity check, so another renewal is
            // tried after 30 s.
            container.appState.value = Pairing(result.pairingCode ?: "", expiresAtMs)
        } catch (e: Throwable) {
            AppLogger.error(e, "Renew code failed")
        }
    }

    override fun onDestroyView() {
        autostartBanner = null
        autostartTitle = null
        autostartBody = null
        autostartButton = null
        super.onDestroyView()
    }
}
