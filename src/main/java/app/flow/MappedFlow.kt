/*
 * Works like ActivityFlow, but the StateFlowMapper is picked by kind instead of being bound to an
 * activity. Each collect subscribes to the upstream flow again.
 */
package app.flow

import app.startup.StateFlowMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** [flow] with each value mapped by [StateFlowMapper] of the given kind before it reaches the collector. */
class MappedFlow(
    private val flow: Flow<Any?>,
    private val kind: Int,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(StateFlowMapper(collector, kind))
    }
}
