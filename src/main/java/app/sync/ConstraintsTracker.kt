/*
 * Holds a list of controllers. Each controller can test a WorkSpec with b and exposes its
 * constraint state as a Flow through track.
 */
package app.sync

import androidx.work.impl.model.WorkSpec
import kotlinx.coroutines.flow.Flow

/**
 * Stand-in for the constraints tracker of a newer androidx.work (work 2.8.1 has none) that the
 * dead library lambda listenForConstraints in app/sync/SyncTasks.kt names. Nothing creates it.
 */
class ConstraintsTracker(@JvmField val j: List<Controller>) {
    interface Controller {
        fun b(spec: WorkSpec): Boolean

        fun track(): Flow<Any?>
    }
}
