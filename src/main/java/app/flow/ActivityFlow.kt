/*
 * Wraps a flow so that each collect subscribes to the upstream again and passes every value
 * through a StateFlowMapper bound to the activity before the collector receives it.
 */
package app.flow

import app.startup.StateFlowMapper
import com.elratro.player.ui.MainActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Device-state flow of [activity] mapped to its status label ("bootstrap", "pairing", "player", "suspended"). */
class ActivityFlow(
    private val flow: Flow<Any?>,
    private val activity: MainActivity,
    private val kind: Int,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(StateFlowMapper(collector, activity))
    }
}
