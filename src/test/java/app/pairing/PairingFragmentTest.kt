package app.pairing

import app.watermark.PlayerFragment
import bootstrap.BootstrapFragment
import com.elratro.player.ui.TestHost
import com.elratro.player.ui.TestHost.Companion.code
import com.elratro.player.ui.TestHost.Companion.json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PairingFragmentTest {
    private var manifest = json("""{"paired":false}""")
    private val host = TestHost { path, n ->
        when (path) {
            "/api/player/register" -> if (n == 1) json("""{"deviceId":7,"deviceToken":"tok","paired":false,"pairingCode":"482193"}""") else code(500)
            "/api/player/manifest" -> manifest
            else -> json("{}")
        }
    }

    @After
    fun tearDown() = host.stop()

    @Test
    fun pollThatGetsPairedReachesThePlayer() {
        val activity = host.launch()
        host.waitUntil { host.screen(activity) is PairingFragment && host.calls("/api/player/manifest") == 1 }
        host.advance(100)
        assertTrue(host.screen(activity) is PairingFragment)

        manifest = json("""{"paired":true,"revision":2}""")
        host.advance(5_000)
        host.waitUntil { host.screen(activity) is PlayerFragment }
        assertTrue(host.container.tokens.isPaired())
    }

    @Test
    fun unauthorizedWhilePairingClearsTokensAndReturnsToBootstrap() {
        host.answer = { path, _ -> code(if (path == "/api/player/manifest") 401 else 500) }
        host.container.tokens.prefs.edit().putString("device_token", "old").commit()
        val activity = host.launch()

        // The stored token shows the pairing screen; its first poll gets the 401.
        host.waitUntil { host.screen(activity) is BootstrapFragment }
        assertEquals(1, host.calls("/api/player/manifest"))
        assertNull(host.container.tokens.token())
    }
}
