/*
 * Checks that capturing a 1920 by 1080 window gives a JPEG scaled to 720 pixels wide, with the
 * aspect ratio kept.
 */
package playback

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
class ScreenshotCaptureTest {
    @Test
    fun fullHdWindowGivesA720x405Jpeg() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(View(activity).apply { setBackgroundColor(Color.BLUE) })
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        assertEquals(1920, activity.window.decorView.width)
        assertEquals(1080, activity.window.decorView.height)

        // capture starts on the Main dispatcher, which runs on the main looper here, so the loop
        // below idles that looper until the result completes.
        val result = CoroutineScope(Dispatchers.Main).async { ScreenshotCapture.capture(activity, 720, 55) }
        repeat(1500) {
            if (!result.isCompleted) {
                looper.idle()
                Thread.sleep(10)
            }
        }
        val jpeg = runBlocking { result.await() }!!
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertTrue(jpeg[0] == 0xFF.toByte() && jpeg[1] == 0xD8.toByte())
        val decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
        // 720 wide keeps 16:9, because 1080 × 720 / 1920 = 405.
        assertEquals(720, decoded.width)
        assertEquals(405, decoded.height)
    }
}
