/*
 * Checks the bootstrap screen's registration retries on TestHost's controlled clock. The host
 * fails the first two register calls with 500 and answers the third with a device token and a
 * pairing code. Time is advanced in steps to show the retries come after 5 s and then 10 s, and
 * that success leads to PairingFragment with the code shown and the token stored.
 */
package bootstrap

import android.widget.TextView
import app.pairing.PairingFragment
import com.elratro.player.R
import com.elratro.player.ui.TestHost
import com.elratro.player.ui.TestHost.Companion.code
import com.elratro.player.ui.TestHost.Companion.json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BootstrapFragmentTest {
    /**
     * Every path but register answers unpaired; n < 3 fails the first two register calls, so the
     * third one succeeds.
     */
    private val host = TestHost { path, n ->
        when {
            path != "/api/player/register" -> json("""{"paired":false}""")
            n < 3 -> code(500)
            else -> json("""{"deviceId":7,"deviceToken":"tok","paired":false,"pairingCode":"482193"}""")
        }
    }

    @After
    fun tearDown() = host.stop()

    @Test
    fun failedRegistrationsRetryAfterFiveThenTenSecondsAndEndOnThePairingCode() {
        val activity = host.launch()
        host.waitUntil { host.calls("/api/player/register") == 1 }

        // 4.9 s after the first failure there is still one call; the next 100 ms brings the
        // second.
        host.advance(4_900)
        assertEquals(1, host.calls("/api/player/register"))
        host.advance(100)
        host.waitUntil { host.calls("/api/player/register") == 2 }
        host.advance(9_900)
        assertEquals(2, host.calls("/api/player/register"))
        host.advance(100)
        // Ten seconds after the second failure, the third call succeeds and the pairing screen
        // appears.
        host.waitUntil { host.screen(activity) is PairingFragment }

        val view = host.screen(activity)!!.requireView()
        // Each of the six digit views shows one character of pairingCode.
        val digits = listOf(R.id.digit0, R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit4, R.id.digit5)
            .joinToString("") { view.findViewById<TextView>(it)!!.text }
        assertEquals("482193", digits)
        assertEquals("tok", host.container.tokens.token())
    }
}
