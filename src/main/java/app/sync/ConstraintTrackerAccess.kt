package app.sync

import androidx.work.impl.constraints.controllers.ConstraintController
import androidx.work.impl.constraints.trackers.ConstraintTracker

/**
 * The controller's private tracker, as the library's own track lambdas (TrackerListener,
 * RemoveTrackerListener) reach it.
 */
@Suppress("UNCHECKED_CAST")
val <T> ConstraintController<T>.tracker: ConstraintTracker<T>
    get() = ConstraintController::class.java.getDeclaredField("tracker").also { it.isAccessible = true }.get(this) as ConstraintTracker<T>
