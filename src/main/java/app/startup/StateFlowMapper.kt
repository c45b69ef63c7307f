package app.startup

import app.state.DeviceMessage
import app.state.Pairing
import app.state.PairingUnpaired
import app.state.PlayManifest
import app.state.Provisioned
import app.state.DeviceSuspended as SyncFailure
import com.elratro.player.ui.MainActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that forwards one value derived from each upstream item to [collector].
 * kind 0 = manifest orientation, 1 = status label of a [DeviceMessage],
 * 2 = (showWatermark, watermarkMessages) pair, any other = manifest power config.
 */
class StateFlowMapper(
    val collector: FlowCollector<Any?>,
    val kind: Int,
) : FlowCollector<Any?> {

    /** Status label stage; the activity itself is not used. */
    constructor(collector: FlowCollector<Any?>, activity: MainActivity) : this(collector, 1)

    /**
     * Each kind casts value to a fixed type; a value of another type throws ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> collector.emit((value as PlayManifest).orientation)
            1 -> {
                // Every DeviceMessage subtype maps to one status label, so a new subtype needs a
                // branch here.
                val status = when (value as DeviceMessage) {
                    is PairingUnpaired -> "bootstrap"
                    is Pairing -> "pairing"
                    is Provisioned -> "player"
                    is SyncFailure -> "suspended"
                    else -> throw NoWhenBranchMatchedException()
                }
                collector.emit(status)
            }
            2 -> {
                val manifest = value as PlayManifest
                // Both watermark fields travel as one value, so a change to either one reaches the
                // collector.
                val pair = Pair(manifest.showWatermark, manifest.watermarkMessages)
                collector.emit(pair)
            }
            else -> collector.emit((value as PlayManifest).power)
        }
    }
}
