/*
 * A single-method callback that receives a WorkSpec and the list of its constraint states.
 */
package app.sync

import androidx.work.impl.model.WorkSpec

/** Stand-in for the listener of the dead lambda listenForConstraints (app/sync/SyncTasks.kt). */
fun interface ConstraintsListener {
    fun onConstraintsChanged(spec: WorkSpec, states: List<Any?>)
}
