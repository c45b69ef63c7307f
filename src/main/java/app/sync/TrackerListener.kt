/*
 * Passes constraint tracker callbacks into a coroutine channel producer.
 */
package app.sync

import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.controllers.ConstraintController
import kotlinx.coroutines.channels.ProducerScope

/** Tracker listener of StartupCoroutine kind 2: sends each new tracker value into [producer]. */
class TrackerListener(
    private val controller: ConstraintController<Any?>,
    private val producer: ProducerScope<Any?>,
) : ConstraintListener<Any?> {
    override fun onConstraintChanged(newValue: Any?) {
        // trySend never suspends: when the channel is full or closed, the value is dropped instead
        // of blocking the tracker's callback.
        producer.trySend(newValue)
    }
}
