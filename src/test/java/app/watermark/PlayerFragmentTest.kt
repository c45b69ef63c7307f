/*
 * Runs PlayerFragment in a Robolectric activity against a MockWebServer whose dispatcher answers
 * by path and records the first request seen on each path. The fragment's background work syncs
 * the manifest, posts a heartbeat and runs a one-off screenshot command. The test reads those
 * recorded requests and checks that the 500 replies to the heartbeat and the upload are only
 * logged. It then drives the emergency overlay through the settingsState value. Because the
 * network work runs on other threads, idleUntil alternates short real sleeps with advancing the
 * main looper until a condition holds.
 */
package app.watermark

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.work.Configuration
import androidx.work.WorkManager
import app.di.AppContainer
import app.state.ActiveMessage
import app.state.PlayItemContinuation
import com.elratro.player.R
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import timber.log.Timber
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlayerFragmentTest {
    private val server = MockWebServer()
    /**
     * Keyed by path without its query, and holding only the first request per path, which the
     * commands answer relies on.
     */
    private val requests = ConcurrentHashMap<String, RecordedRequest>()
    /**
     * Filled by the Timber tree on whatever thread logs, so every access locks it.
     */
    private val logs = mutableListOf<String>()

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // The query is cut off so that polls with different parameters share one key.
                val path = request.path!!.substringBefore('?')
                // putIfAbsent keeps the first request; later requests to the same path are
                // answered but not recorded.
                requests.putIfAbsent(path, request)
                // Screenshot and heartbeat fail with 500 so the test can see those failures
                // absorbed. Commands hands the screenshot command with id 5 only to the first
                // poll, the one stored above, and an empty list to every later poll, so it runs
                // once.
                return when (path) {
                    "/api/player/manifest" -> MockResponse().setBody(MANIFEST)
                    "/api/player/commands" -> MockResponse().setBody(
                        if (requests[path] !== request) "{\"commands\":[]}"
                        else "{\"commands\":[{\"id\":5,\"command\":\"screenshot\"}]}",
                    )
                    "/api/player/screenshot" -> MockResponse().setResponseCode(500)
                    "/api/player/heartbeat" -> MockResponse().setResponseCode(500)
                    else -> MockResponse().setBody("{\"ok\":true}")
                }
            }
        }
        server.start()
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                synchronized(logs) { logs += message }
            }
        })
        val context: Context = RuntimeEnvironment.getApplication()
        // WorkManager can be initialized only once per process and a second call throws, so that
        // failure is ignored. Work runs inline and tasks run on one background thread.
        runCatching {
            WorkManager.initialize(
                context,
                Configuration.Builder().setExecutor { it.run() }.setTaskExecutor(Executors.newSingleThreadExecutor()).build(),
            )
        }
        // Gives the active network the internet capability, so the app sees itself as online.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        AppContainer.instance = null
        val container = AppContainer.from(context)
        // The base URL and a stored token with paired true are set on the container before the
        // fragment is added, so the player starts as a paired device talking to this server.
        container.prefs.putString("api_base_url", server.url("/").toString())
        container.tokens.prefs.edit().putString("device_token", "t0k").putBoolean("paired", true).commit()
    }

    @After
    fun tearDown() {
        server.shutdown()
        Timber.uprootAll()
        AppContainer.instance = null
    }

    /**
     * Fails after 30 s of real time. Each turn advances the main looper by 100 ms of simulated
     * time, then sleeps 20 ms so OkHttp and coroutine threads can make progress.
     */
    private fun idleUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun playerScreenReportsUploadsAndShowsOverlays() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, PlayerFragment()).commitNow()
        val root = activity.findViewById<View>(android.R.id.content)!!
        val container = AppContainer.from(activity)

        // The monitor's first round: full sync, a heartbeat (its 500 is swallowed), then the screenshot command.
        idleUntil("the heartbeat") { requests.containsKey("/api/player/heartbeat") }
        // The manifest has playlist 42, revision 7 and one item, which the heartbeat payload
        // reports back.
        val heartbeat = Json.parseToJsonElement(requests["/api/player/heartbeat"]!!.body.readUtf8()).jsonObject
        val payload = heartbeat["payload"]!!.jsonObject
        assertEquals("42", payload["playlist_id"]!!.jsonPrimitive.content)
        assertEquals("7", payload["revision"]!!.jsonPrimitive.content)
        assertEquals("1", payload["items_count"]!!.jsonPrimitive.content)

        // The ack comes after the upload, so once the ack is recorded the upload request is
        // present too.
        idleUntil("the screenshot ack") { requests.containsKey("/api/player/commands/5/ack") }
        val upload = requests["/api/player/screenshot"]!!
        val contentType = upload.getHeader("Content-Type")!!
        assertTrue(contentType.startsWith("multipart/form-data"))
        // Form field name -> (Content-Type, body)
        val parts = MultipartReader(upload.body, contentType.substringAfter("boundary=")).use { reader ->
            generateSequence { reader.nextPart() }.associate { part ->
                part.headers["Content-Disposition"]!!.substringAfter("name=\"").substringBefore('"') to
                    (part.headers["Content-Type"] to part.body.readUtf8())
            }
        }
        // The screenshot goes up as a JPEG file part, next to a plain playlist_id field.
        assertEquals("image/jpeg", parts["file"]!!.first)
        assertEquals("42", parts["playlist_id"]!!.second)
        // Its 500 reply is logged by the upload, not thrown to the command loop.
        synchronized(logs) {
            assertTrue(logs.any { it.contains("uploadScreenshot HTTP 500") })
            assertTrue(logs.none { it.startsWith("Command") })
        }

        // show_watermark false hides the watermark.
        assertEquals(View.GONE, root.findViewById<View>(R.id.watermark)!!.visibility)

        val overlay = root.findViewById<View>(R.id.emergency_overlay)!!
        // A message expiring a minute from now shows the overlay; PlayItemContinuation then clears
        // it.
        container.settingsState.value = ActiveMessage("Fire", System.currentTimeMillis() + 60_000)
        idleUntil("the emergency overlay") { overlay.visibility == View.VISIBLE }
        container.settingsState.value = PlayItemContinuation
        idleUntil("the cleared overlay") { overlay.visibility == View.GONE }
        // This message expires after 2 s, so the overlay must hide on its own without any further
        // state change.
        container.settingsState.value = ActiveMessage("Soon over", System.currentTimeMillis() + 2_000)
        idleUntil("the second message") { overlay.visibility == View.VISIBLE }
        idleUntil("the expired overlay") { overlay.visibility == View.GONE }
    }

    companion object {
        /**
         * One stream item, with no power or background_audio block; show_watermark false is what
         * hides the watermark.
         */
        const val MANIFEST = """{"paired":true,"playlist":{"id":42,"name":"Lobby"},"revision":7,
            "orientation":"landscape","items":[{"id":9,"kind":"stream","type":"web","url":"about:blank","hash":"h9",
            "mimeType":"text/html","durationSec":30,"sizeBytes":0}],"show_watermark":false,
            "watermark_messages":["Hello"]}"""
    }
}
