/*
 * A no-argument close block that removes one listener from a WorkManager constraint controller's
 * tracker. It reaches the tracker through the reflective tracker extension.
 */
package app.sync

import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.controllers.ConstraintController

/** Close block of StartupCoroutine kind 2: removes [listener] from the controller's tracker. */
class RemoveTrackerListener(
    private val controller: ConstraintController<Any?>,
    private val listener: ConstraintListener<Any?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // Each call reads the private field again by reflection before removing the listener.
        controller.tracker.removeListener(listener)
    }
}
