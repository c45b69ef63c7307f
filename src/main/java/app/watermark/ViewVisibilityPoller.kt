/*
 * poll builds two flows and collects their combination until its coroutine is cancelled. The
 * watermark's messages and its visibility are both set inside that collection, so neither changes
 * unless poll is running.
 */
package app.watermark

import android.view.View
import app.di.AppContainer
import app.hdmi.HdmiCecController
import app.hdmi.PowerState
import app.flow.MappedFlow
import com.elratro.player.ui.player.WatermarkView
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * Gives the watermark the manifest's messages and shows it while the manifest asks for it. It is
 * hidden on the same condition that shows the power-off overlay.
 */
class ViewVisibilityPoller(
    private val watermark: WatermarkView,
    private val hdmi: HdmiCecController,
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun poll(container: AppContainer) {
        // Each mapped value is cast to a pair of show flag and messages; distinctUntilChanged
        // means setMessages runs only when either part changes.
        val settings = MappedFlow(container.manifest, 2)
            .map { it as Pair<Boolean, List<String>> }
            .distinctUntilChanged()
            .onEach { watermark.setMessages(it.second) }
        // combine waits for one value from each flow, then re-evaluates on every new value from
        // either.
        combine(settings, hdmi.flow) { (show, _), power -> show && power != PowerState.OFF }
            .collect { watermark.visibility = if (it) View.VISIBLE else View.GONE }
    }
}
