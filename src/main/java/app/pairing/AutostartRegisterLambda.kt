package app.pairing

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.di.AppContainer

/**
 * While the fragment is STARTED, collects the app's state flow and hands
 * each value, together with the console targets, to the pairing collector.
 */
private suspend fun PairingFragment.autostartRegister(app: AppContainer, targets: MutableList<ConsoleAdapter.ConsoleTarget>) {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        // A new collector subscribes each time the fragment is STARTED and is cancelled when it
        // stops.
        app.appState.collect(PairingStateCollector(this@autostartRegister, targets))
    }
}
