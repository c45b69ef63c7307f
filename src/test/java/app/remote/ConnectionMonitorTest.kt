/*
 * Points a ConnectionMonitor at a MockWebServer and checks executeCommands. It fetches the command
 * list and runs each unexpired command: a manifest sync, TV off, an emergency message or its
 * clearing. It acks each command it ran by id and skips an expired reboot entirely.
 */
package app.remote

import android.content.Context
import android.os.PowerManager
import app.di.AppContainer
import app.hdmi.HdmiCecController
import app.hdmi.PowerState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConnectionMonitorTest {
    private val server = MockWebServer()
    /**
     * Body the commands endpoint returns; each test sets it before calling executeCommands.
     */
    private var commands = ""
    private lateinit var context: Context
    private lateinit var container: AppContainer
    private lateinit var hdmi: HdmiCecController
    private lateinit var monitor: ConnectionMonitor

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                return when {
                    path == "/api/player/commands" -> MockResponse().setBody(commands)
                    // startsWith, because the sync adds a revision query to the path.
                    path.startsWith("/api/player/manifest") -> MockResponse().setBody(MANIFEST)
                    else -> MockResponse().setBody("{\"ok\":true}")
                }
            }
        }
        server.start()
        AppContainer.instance = null
        context = RuntimeEnvironment.getApplication()
        container = AppContainer.from(context)
        // Routes the API client to the mock server; set before the monitor is built.
        container.prefs.putString("api_base_url", server.url("/").toString())
        // Stores a token and the paired flag, as a paired device would have them.
        container.tokens.prefs.edit().putString("device_token", "t0k").putBoolean("paired", true).commit()
        hdmi = HdmiCecController(context, container)
        // The two lambdas do nothing in these tests.
        monitor = ConnectionMonitor(context, container, hdmi, {}, {})
    }

    @After
    fun tearDown() {
        server.shutdown()
        AppContainer.instance = null
    }

    /**
     * takeRequest returns requests in arrival order, and the count is read once, so this drains
     * everything recorded so far.
     */
    private fun paths(): List<String> = List(server.requestCount) { server.takeRequest().path!! }

    @Test
    fun runsCommandsSkipsExpiredAndAcksWhatRan() {
        // Command 3's expires_at is in the past, so it must be neither run nor acked.
        commands = """{"commands":[{"id":1,"command":"force_sync"},{"id":2,"command":"tv_off"},
            {"id":3,"command":"reboot","expires_at":"2020-01-01T00:00:00Z"}]}"""
        runBlocking { monitor.executeCommands() }

        val paths = paths()
        // force_sync fetched the manifest with revision=0 before the acks, and the acks follow
        // command order.
        assertEquals(
            listOf("/api/player/commands", "/api/player/manifest?revision=0", "/api/player/commands/1/ack",
                "/api/player/commands/2/ack"),
            paths,
        )
        // 42 is the playlist id in MANIFEST, which shows the sync applied it.
        assertEquals(42L, container.manifest.value.playlistId)
        assertEquals(PowerState.OFF, hdmi.state.value)
        val power = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // No reboot: the expired command never ran.
        assertEquals(0, shadowOf(power).timesRebooted)
    }

    @Test
    fun emergencyCommandsSetAndClearTheMessage() {
        // The payload gives the text and minutes; five minutes keeps the message unexpired for the
        // check.
        commands = """{"commands":[{"id":1,"command":"emergency_message","payload":{"message":"Fire","minutes":5}}]}"""
        runBlocking { monitor.executeCommands() }
        assertEquals("Fire", runBlocking { container.emergency.first() })

        commands = """{"commands":[{"id":2,"command":"emergency_clear"}]}"""
        runBlocking { monitor.executeCommands() }
        assertNull(runBlocking { container.emergency.first() })

    }

    companion object {
        /**
         * A paired manifest at revision 7 with no items.
         */
        const val MANIFEST = """{"paired":true,"playlist":{"id":42,"name":"Lobby"},"revision":7,
            "orientation":"landscape","items":[],"show_watermark":true,"watermark_messages":[]}"""
    }
}
