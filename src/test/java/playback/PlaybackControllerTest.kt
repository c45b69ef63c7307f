package playback

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.di.AppContainer
import app.image.ImageCrossfader
import app.state.Media
import app.state.MediaKind
import app.state.Orientation
import app.state.PlayManifest
import app.state.Playable
import app.state.PowerConfig
import com.elratro.player.R
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlaybackControllerTest {
    private lateinit var activity: Activity
    private lateinit var controller: PlaybackController
    private lateinit var video: MediaPlayerController
    private lateinit var container: AppContainer

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(R.layout.fragment_player)
        AppContainer.instance = null
        container = AppContainer.from(activity)
        controller = PlaybackController(
            container.syncRepository,
            container.mediaCache,
            container.database.itemDao(),
        ) { activity }
        video = MediaPlayerController(activity, container.httpClient)
        controller.videoPlayer = video
        controller.crossfader = ImageCrossfader(view(R.id.image_current), view(R.id.image_next))
        controller.imageLayer = view(R.id.image_layer)
        controller.videoFrame = view(R.id.video_frame)
        controller.webLayer = view(R.id.web_layer)
        controller.statusOverlay = view(R.id.status_overlay)
        val statusText = view<TextView>(R.id.status_text)
        controller.onStatus = { statusText.text = it }
    }

    @After
    fun tearDown() {
        controller.release()
        video.player.release()
    }

    @Test
    fun twoImagesShowTheSecondAfterTheFirstOnesDuration() {
        controller.applyManifest(manifest(image(1, 10), image(2, 20)))
        controller.start()
        pump(1_000)
        assertEquals(10, shownImageWidth())
        pump(3_000)
        assertEquals(10, shownImageWidth())
        pump(2_000)
        pump(1_000)
        assertEquals(20, shownImageWidth())
        assertEquals(View.GONE, view<View>(R.id.status_overlay).visibility)
    }

    @Test
    fun emptyManifestShowsNoContent() {
        controller.applyManifest(manifest())
        controller.start()
        pump(0)
        assertEquals(View.VISIBLE, view<View>(R.id.status_overlay).visibility)
        assertEquals(activity.getString(R.string.player_no_content), view<TextView>(R.id.status_text).text.toString())
    }

    @Test
    fun cachedVideoPlaysFromItsFile() {
        val file = File(activity.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(64)) }
        controller.applyManifest(
            manifest(Media(7L, MediaKind.VIDEO, "http://127.0.0.1:9/clip.mp4", "c1", "video/mp4", 64L, 10_000L, file.path)),
        )
        controller.start()
        assertEquals("file://" + file.path, video.player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals(View.VISIBLE, view<View>(R.id.video_frame).visibility)
        assertEquals(7L, controller.currentItemId)
    }

    @Test
    fun missingVideoIsDownloadedWithRetryThenPlaysFromTheCache() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody("not really a video"))
        server.start()
        controller.applyManifest(
            manifest(Media(8L, MediaKind.VIDEO, server.url("/clip.mp4").toString(), "d8", "video/mp4", 18L, 10_000L, null)),
        )
        controller.start()
        pumpUntil { server.requestCount == 1 }
        pump(4_900)
        assertEquals(null, video.player.currentMediaItem)
        pump(100)
        val file = container.mediaCache.fileFor("d8", "video/mp4")
        pumpUntil { video.player.currentMediaItem != null }
        assertEquals("not really a video", file.readText())
        assertEquals("file://" + file.path, video.player.currentMediaItem!!.localConfiguration!!.uri.toString())
        server.shutdown()
    }

    private fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!

    private fun manifest(vararg items: Playable) =
        PlayManifest(1L, "Lobby", 3, Orientation.LANDSCAPE, items.toList(), null, PowerConfig.DEFAULT, true, emptyList<String>())

    private fun image(id: Long, size: Int): Media {
        val file = File(activity.cacheDir, "image$id.png")
        file.outputStream().use { Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Media(id, MediaKind.IMAGE, "http://127.0.0.1:9/$id.png", "i$id", "image/png", file.length(), 5_000L, file.path)
    }

    private fun pumpUntil(done: () -> Boolean) {
        repeat(2000) {
            if (!done()) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
    }

    private fun shownImageWidth(): Int {
        val shown = listOf(R.id.image_current, R.id.image_next).map { view<ImageView>(it) }.single { it.alpha == 1f }
        return (shown.drawable as BitmapDrawable).bitmap.width
    }

    /** Runs the main looper [ms] ahead, letting the decode and database threads hand their results back before and after. */
    private fun pump(ms: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        val settle = {
            repeat(100) {
                Thread.sleep(10)
                looper.idle()
            }
        }
        settle()
        looper.idleFor(Duration.ofMillis(ms))
        settle()
    }
}
