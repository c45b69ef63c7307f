/*
 * Only groups the ConsoleTarget callback type. The class itself holds no state.
 */
package app.pairing

/** Holder of [ConsoleTarget], the receivers that [PairingStateCollector] hands each device state to. */
class ConsoleAdapter {
    fun interface ConsoleTarget {
        fun show(state: Any?)
    }
}
