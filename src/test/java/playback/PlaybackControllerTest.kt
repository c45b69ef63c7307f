/*
 * Runs the player screen end to end against TestHost. The manifest path answers once with the
 * test's items and with 304 afterwards, images come back as generated PNGs whose widths tell them
 * apart, and the video path fails once before serving a body. Tests set items before launch,
 * because the dispatcher reads the field when the first manifest request arrives. They then drive
 * the main looper with runUntil or TestHost.advance while real threads download.
 */
package playback

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.watermark.PlayerFragment
import com.elratro.player.R
import com.elratro.player.ui.MainActivity
import com.elratro.player.ui.TestHost
import com.elratro.player.ui.TestHost.Companion.code
import com.elratro.player.ui.TestHost.Companion.json
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.time.Duration

/** The playback job through the player screen as the app joins it: the paired device plays the served manifest. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlaybackControllerTest {
    private var items = ""
    private val host = TestHost { path, n ->
        when (path) {
            "/api/player/manifest" -> if (n == 1) json("""{"paired":true,"revision":3,"items":[$items]}""") else code(304)
            "/media/1.png" -> png(10)
            "/media/2.png" -> png(20)
            "/media/clip.mp4" -> if (n == 1) code(500) else json("not really a video")
            else -> json("{}")
        }
    }
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // Written before any test launches the activity, so the first screen already finds a
        // stored token and paired flag.
        host.container.tokens.prefs.edit().putString("device_token", "tok").putBoolean("paired", true).commit()
    }

    @After
    fun tearDown() = host.stop()

    @Test
    fun imagesAndAFailingRtspStreamPlayInTurnAndPicturesStillShowFromTheCacheOnceTheServerHasGone() {
        items = listOf(
            item(1, "media", "image", host.server.url("/media/1.png"), "image/png"),
            item(4, "stream", "rtsp", "rtsp://127.0.0.1:9/cam", "application/x-rtsp"),
            item(2, "media", "image", host.server.url("/media/2.png"), "image/png"),
        ).joinToString(",")
        activity = host.launch()
        // A width of 10 px means picture 1 and 20 px means picture 2.
        runUntil("the first picture") { shownImageWidth() == 10 }
        assertEquals(View.VISIBLE, view<View>(R.id.image_layer).visibility)
        assertEquals(View.GONE, view<View>(R.id.status_overlay).visibility)
        // The RTSP item fails to load (no RTSP in this build) and the loop goes on.
        runUntil("the second picture") { shownImageWidth() == 20 }

        host.server.shutdown()
        // After the shutdown every request fails, so showing the 10 px picture again shows that it
        // came from the local copy.
        runUntil("the first picture again, from the cache") { shownImageWidth() == 10 }
        assertEquals(View.VISIBLE, view<View>(R.id.image_layer).visibility)
    }

    @Test
    fun missingVideoIsDownloadedWithRetryThenPlaysFromTheCache() {
        items = item(8, "media", "video", host.server.url("/media/clip.mp4"), "video/mp4")
        activity = host.launch()
        host.waitUntil { host.calls("/media/clip.mp4") == 1 }
        val video = (host.screen(activity) as PlayerFragment).videoPlayer!!.player
        // 4.9 s after the failed first download the video has no media item yet. 100 ms more
        // reaches the 5 s retry, whose 200 response is then written to the cache file and set on
        // the player.
        host.advance(4_900)
        assertNull(video.currentMediaItem)
        host.advance(100)
        host.waitUntil { video.currentMediaItem != null }
        // The cache key is "v8" because item() builds the hash from the type's first letter and
        // the id.
        val file = host.container.mediaCache.fileFor("v8", "video/mp4")
        assertEquals("not really a video", file.readText())
        assertEquals("file://" + file.path, video.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals(View.VISIBLE, view<View>(R.id.video_frame).visibility)
    }

    @Test
    fun emptyManifestShowsNoContent() {
        activity = host.launch()
        // items stays empty in this test, so the manifest lists no items.
        host.waitUntil { view<TextView>(R.id.status_text).text.toString() == activity.getString(R.string.player_no_content) }
        assertEquals(View.VISIBLE, view<View>(R.id.status_overlay).visibility)
    }

    private fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!

    private fun item(id: Long, kind: String, type: String, url: Any, mime: String) =
        """{"id":$id,"kind":"$kind","type":"$type","url":"$url","hash":"${type[0]}$id","mimeType":"$mime","durationSec":5,"sizeBytes":0}"""

    private fun png(size: Int): MockResponse {
        val out = ByteArrayOutputStream()
        // A square of the given size, encoded losslessly. Only its width is checked later.
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out)
        return MockResponse().setBody(Buffer().write(out.toByteArray()))
    }

    /** The width of the picture on the fully faded-in image view, 0 while none shows. */
    private fun shownImageWidth(): Int {
        // During a crossfade neither view is at alpha 1, so the width reads 0 until the fade ends.
        val shown = listOf(R.id.image_current, R.id.image_next).map { view<ImageView>(it) }.firstOrNull { it.alpha == 1f }
        return ((shown?.drawable as? BitmapDrawable)?.bitmap?.width) ?: 0
    }

    /** Runs the main looper in 50 ms steps, with real time for the HTTP and decode threads, until [done]. */
    private fun runUntil(what: String, done: () -> Boolean) {
        // Up to 1200 steps of 50 ms is 60 s of looper time and at least 12 s of real time.
        repeat(1200) {
            if (done()) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        // A last check after the loop, so the failure message names what never appeared.
        assertTrue("timed out waiting for $what", done())
    }
}
