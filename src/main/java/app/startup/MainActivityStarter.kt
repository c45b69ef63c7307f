package app.startup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.flow.ActivityFlow
import app.flow.MappedFlow
import com.elratro.player.ui.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Startup coroutine bodies of [MainActivity].
 * startKind 0 = collect the mapped manifest flow, 1 = run kind 0 while STARTED,
 * 2 = collect the device status flow, any other = run kind 2 while STARTED.
 */
class MainActivityStarter(
    private val activity: MainActivity,
    private val startKind: Int,
) : suspend (CoroutineScope) -> Unit {

    /** Launch form used by [MainActivity]; the continuation slot is unused. */
    constructor(activity: MainActivity, completion: Continuation<*>?, startKind: Int) : this(activity, startKind)

    override suspend fun invoke(scope: CoroutineScope) {
        when (startKind) {
            0 -> {
                val sl = activity.model
                // distinctUntilChanged drops repeated equal values, so ActivityCollector only sees
                // changes.
                MappedFlow(sl.manifest, 0)
                    .distinctUntilChanged()
                    .collect(ActivityCollector(activity, 0))
            }
            // repeatOnLifecycle starts kind 0 each time the activity reaches STARTED and cancels
            // it on stop; the call suspends until the lifecycle is destroyed.
            1 -> activity.repeatOnLifecycle(Lifecycle.State.STARTED, MainActivityStarter(activity, 0))
            2 -> {
                val sl = activity.model
                ActivityFlow(sl.appState, activity, 1)
                    .distinctUntilChanged()
                    .collect(ActivityCollector(activity, 1))
            }
            else -> activity.repeatOnLifecycle(Lifecycle.State.STARTED, MainActivityStarter(activity, 2))
        }
    }
}
