/*
 * A BroadcastReceiver that passes every intent it receives to its PowerScheduler, which decides
 * what the alarm means.
 */
package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.hdmi.PowerScheduler

/**
 * Receives the power-transition alarm that [PowerScheduler] arms (registered at runtime by it) and
 * hands it back to the scheduler. [kind] is the id the scheduler creates it with.
 */
internal class PowerReceiver(val kind: Int, private val scheduler: PowerScheduler) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // onReceive runs on the main thread, so onAlarm runs there as well.
        scheduler.onAlarm(intent)
    }
}
