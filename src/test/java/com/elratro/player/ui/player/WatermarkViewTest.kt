/*
 * Checks that WatermarkView trims its messages, skips blank ones and switches to the next message
 * exactly when five seconds of looper time have passed.
 */
package com.elratro.player.ui.player

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WatermarkViewTest {
    @Test
    fun showsTheFirstMessageThenTheNextAfterFiveSeconds() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val watermark = WatermarkView(activity, null)
        activity.setContentView(watermark)
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()

        // Robolectric leaves the activity's window GONE, so the host's "now shown" call is made here.
        watermark.onVisibilityAggregated(true)
        // The blank entry is dropped and the rest trimmed, giving "Welcome" then "Open 9-18". 4900
        // ms keeps the first message, and 100 ms more reaches the 5000 ms switch.
        watermark.setMessages(listOf("  Welcome ", "   ", "Open 9-18"))
        assertEquals("Welcome", shown(watermark))
        looper.idleFor(Duration.ofMillis(4_900))
        assertEquals("Welcome", shown(watermark))
        looper.idleFor(Duration.ofMillis(100))
        assertEquals("Open 9-18", shown(watermark))
    }

    private fun shown(view: WatermarkView) = (view.switcher.currentView as TextView).text.toString()
}
