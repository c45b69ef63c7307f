/*
 * Hands each emitted device state to every target in list order. The shared list is read on each
 * emit, so a target added later receives the states emitted after that.
 */
package app.pairing

import kotlinx.coroutines.flow.FlowCollector

/** Hands each device state collected for [fragment] to every one of [targets]. */
class PairingStateCollector(
    private val fragment: PairingFragment,
    private val targets: MutableList<ConsoleAdapter.ConsoleTarget>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        targets.forEach { it.show(value) }
    }
}
