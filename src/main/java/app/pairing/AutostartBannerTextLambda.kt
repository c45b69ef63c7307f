package app.pairing

import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.di.AppContainer

/** While the fragment is STARTED, runs its status update with the given text view. */
private suspend fun PairingFragment.autostartBannerText(app: AppContainer, bannerView: TextView?) {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Throws NullPointerException if bannerView is null when the fragment starts.
        updateStatus(app, bannerView!!)
    }
}
