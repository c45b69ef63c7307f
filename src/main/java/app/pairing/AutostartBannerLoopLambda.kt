/*
 * Re-reads the autostart setting once a second and rewrites the pairing screen's banner views to
 * match, only while the view is resumed.
 */
package app.pairing

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import autostart.isAutostartEnabled
import com.elratro.player.R

/**
 * While the fragment is RESUMED, refreshes the autostart banner once a second:
 * a confirmation when autostart is enabled, otherwise the title, body and button.
 */
private suspend fun PairingFragment.autostartBannerLoop() {
    repeatOnLifecycle(Lifecycle.State.RESUMED) {
        while (true) {
            // A null banner or a missing context skips only that tick, and polling carries on.
            autostartBanner?.let { banner ->
                val ctx = context
                if (ctx != null) {
                    // Both branches make the banner visible, so it never stays hidden once a
                    // context exists.
                    if (isAutostartEnabled(ctx)) {
                        autostartTitle?.setText(R.string.autostart_banner_enabled)
                        autostartBody?.visibility = View.GONE
                        autostartButton?.visibility = View.GONE
                        banner.visibility = View.VISIBLE
                    } else {
                        autostartTitle?.setText(R.string.autostart_banner_title)
                        autostartBody?.setText(R.string.autostart_banner_body)
                        autostartBody?.visibility = View.VISIBLE
                        autostartButton?.visibility = View.VISIBLE
                        banner.visibility = View.VISIBLE
                    }
                }
            }
            // Leaving RESUMED cancels the loop at this delay, and returning to RESUMED starts it
            // again.
            kotlinx.coroutines.delay(1_000L)
        }
    }
}
