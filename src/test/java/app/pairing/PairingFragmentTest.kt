/*
 * Runs the activity against TestHost's fake server and checks where pairing leads. A poll that
 * reports paired moves on to the player. A 401 while pairing clears the token and the last
 * revision and returns to bootstrap. A 401 while playing registers again and, once the device is
 * paired, comes back to the player.
 */
package app.pairing

import app.watermark.PlayerFragment
import bootstrap.BootstrapFragment
import com.elratro.player.ui.TestHost
import com.elratro.player.ui.TestHost.Companion.code
import com.elratro.player.ui.TestHost.Companion.json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PairingFragmentTest {
    /**
     * Replaced mid-test to change what the manifest poll answers.
     */
    private var manifest = json("""{"paired":false}""")
    /**
     * The handler gets the path and how many times that path has been called; only the first
     * register succeeds, and later ones get 500.
     */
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
        // 100 ms more keeps the pairing screen while the server still says unpaired.
        host.advance(100)
        assertTrue(host.screen(activity) is PairingFragment)

        manifest = json("""{"paired":true,"revision":2}""")
        // Advancing 5,000 ms lets the next poll run and see the paired manifest.
        host.advance(5_000)
        host.waitUntil { host.screen(activity) is PlayerFragment }
        assertTrue(host.container.tokens.isPaired())
    }

    @Test
    fun unauthorizedWhilePairingClearsTokensAndReturnsToBootstrap() {
        host.answer = { path, _ -> code(if (path == "/api/player/manifest") 401 else 500) }
        // commit writes synchronously, so the token is stored before launch.
        host.container.tokens.prefs.edit().putString("device_token", "old").commit()
        host.container.prefs.putInt("last_revision", 8)
        val activity = host.launch()

        // The stored token shows the pairing screen; its first poll gets the 401.
        host.waitUntil { host.screen(activity) is BootstrapFragment }
        // A single poll: the 401 ends polling.
        assertEquals(1, host.calls("/api/player/manifest"))
        assertNull(host.container.tokens.token())
        assertFalse(host.container.prefs.prefs.contains("last_revision"))
    }

    @Test
    fun unauthorizedWhilePlayingRegistersAgainAndPairingAtTheSameRevisionReachesThePlayer() {
        var paired = false
        host.answer = { path, _ ->
            when {
                path == "/api/player/register" -> json("""{"deviceId":7,"deviceToken":"new","paired":false,"pairingCode":"482193"}""")
                path != "/api/player/manifest" -> json("{}")
                // Until a register has happened, every manifest request gets 401; after it the
                // device stays unpaired until the flag flips.
                host.calls("/api/player/register") == 0 -> code(401)
                !paired -> json("""{"paired":false}""")
                // The server's manifest is still at revision 8.
                host.query[path] == "revision=8" -> code(304)
                else -> json("""{"paired":true,"revision":8}""")
            }
        }
        host.container.tokens.prefs.edit().putString("device_token", "old").putBoolean("paired", true).commit()
        host.container.prefs.putInt("last_revision", 8)
        // The paired device starts on the player, whose first sync gets the 401.
        val activity = host.launch()
        // Two manifest calls: the player's 401, then the first poll after registering with the new
        // token.
        host.waitUntil { host.screen(activity) is PairingFragment && host.calls("/api/player/manifest") == 2 }
        assertEquals("new", host.container.tokens.token())
        paired = true
        host.advance(5_000)
        host.waitUntil { host.screen(activity) is PlayerFragment }
        // Whether a request carrying revision=8 got 304 or the full manifest came back, the
        // revision stays 8.
        assertEquals(8, host.container.manifest.value.revision)
    }
}
