package f2

import androidx.work.impl.model.WorkSpec

/** Stand-in, under its shrunk name, for the listener of the dead lambda listenForConstraints (app/sync/SyncTasks.kt). */
fun interface e_2 {
    fun onConstraintsChanged(spec: WorkSpec, states: List<Any?>)
}
