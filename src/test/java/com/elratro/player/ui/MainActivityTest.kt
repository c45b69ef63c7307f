/*
 * Runs MainActivity through TestHost, whose answer lambda can be swapped mid-test and whose clock
 * the test advances. One test covers the kiosk start screen without tokens. Another covers a
 * paired device that plays its cached manifest, switches to the suspended screen on the server's
 * answer and returns to the player on the minute poll. The last checks the geometry rotateView
 * applies for portrait.
 */
package com.elratro.player.ui

import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import app.pairing.PairingFragment
import app.state.Orientation
import app.state.Provisioned
import app.ui.LifecycleOwnerHolder
import app.watermark.PlayerFragment
import bootstrap.BootstrapFragment
import com.elratro.player.R
import com.elratro.player.ui.TestHost.Companion.code
import com.elratro.player.ui.TestHost.Companion.json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Every request fails with 500 unless a test replaces the answer.
     */
    private val host = TestHost { _, _ -> code(500) }

    @After
    fun tearDown() = host.stop()

    @Test
    fun launcherStartsKioskOnBootstrapScreenWithoutTokens() {
        val activity = host.launch()

        val screen = host.screen(activity)
        assertTrue(screen is BootstrapFragment)
        val status = screen!!.requireView().findViewById<TextView>(R.id.status)!!
        assertEquals(activity.getString(R.string.bootstrap_connecting), status.text.toString())
        // The window keeps the screen on, and a back press does not finish the activity.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)
    }

    @Test
    fun pairedDeviceWithCachedManifestPlaysThenSuspendedScreenPollsBackToPlayer() {
        // The player screen's first sync asks for the full manifest: the server, once the cached
        // manifest plays, says the device is suspended.
        val played = CountDownLatch(1)
        // The manifest answer blocks on the latch for up to 10 s, so the player shows the cached
        // manifest before the suspended answer arrives.
        host.answer = { path, _ ->
            if (path != "/api/player/manifest") json("{}")
            else json("""{"paired":false,"status":"suspended"}""").also { played.await(10, TimeUnit.SECONDS) }
        }
        // A stored token with paired true, plus a cached revision 4 and playlist name, let the
        // launch go straight to the player before any answer arrives.
        host.container.tokens.prefs.edit().putString("device_token", "tok").putBoolean("paired", true).commit()
        host.container.prefs.putInt("last_revision", 4)
        host.container.prefs.putString("active_playlist_name", "Lobby")
        val activity = host.launch()
        host.waitUntil { host.screen(activity) is PlayerFragment }
        assertEquals("Lobby", (host.container.appState.value as Provisioned).manifest.playlistName)

        played.countDown()
        host.waitUntil { host.screen(activity) is LifecycleOwnerHolder }
        assertEquals(activity.getString(R.string.suspended), (host.screen(activity)!!.requireView() as TextView).text.toString())
        assertEquals("/api/player/manifest?revision=0", host.server.takeRequest().path)

        // Suspended: the server answers with a manifest again, picked up by the minute poll.
        host.answer = { path, _ -> if (path == "/api/player/manifest") json("""{"paired":true,"revision":5}""") else json("{}") }
        // At 59 s the poll has not run yet; the full minute triggers it, and the answer with
        // revision 5 brings the player back.
        host.advance(59_000)
        assertTrue(host.screen(activity) is LifecycleOwnerHolder)
        host.advance(1_000)
        host.waitUntil { host.screen(activity) is PlayerFragment }
        assertEquals(5, (host.container.appState.value as Provisioned).manifest.revision)
    }

    @Test
    fun rotateViewTurnsPortraitAboutTheCentreOfItsParent() {
        // get() without setup leaves the activity uncreated; only rotateView is used, on a view
        // tree built by hand.
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        val parent = FrameLayout(host.context)
        val container = View(host.context)
        parent.addView(container, FrameLayout.LayoutParams(-1, -1))
        parent.layout(0, 0, 1920, 1080)

        // The container takes the parent's swapped size, 1080 × 1920, pivots at its own centre
        // (540, 960) and turns 90°. Moving it by ((1920 − 1080) / 2, (1080 − 1920) / 2) = (420,
        // −420) puts that centre on the parent's centre (960, 540).
        activity.rotateView(container, Orientation.PORTRAIT)

        assertEquals(1080, container.layoutParams.width)
        assertEquals(1920, container.layoutParams.height)
        assertEquals(540f, container.pivotX)
        assertEquals(960f, container.pivotY)
        assertEquals(90f, container.rotation)
        assertEquals(420f, container.translationX)
        assertEquals(-420f, container.translationY)
    }
}
