/*
 * Checks the background audio player's retry on playback errors. Two error reports that arrive
 * before the retry fires lead to a single retry, posted 5 s later on the main looper, after which
 * the player requests the stream again.
 */
package playback

import android.os.Looper
import android.widget.FrameLayout
import androidx.media3.common.PlaybackException
import app.state.BackgroundAudio
import app.state.BackgroundKind
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BackgroundAudioPlayerTest {
    @Test
    fun errorSchedulesOneRetryAfterFiveSeconds() {
        val server = MockWebServer()
        // NO_RESPONSE accepts the connection but never answers, so each of the two loads hangs
        // instead of failing. The errors are fed in by hand below.
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE))
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE))
        server.start()
        val context = RuntimeEnvironment.getApplication()
        val audio = BackgroundAudioPlayer(context, OkHttpClient(), FrameLayout(context))
        audio.play(BackgroundAudio(server.url("/loop.mp3").toString(), BackgroundKind.AUDIO))
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS))

        // The error and the idle state that follows it ask twice; only one retry is posted.
        val error = PlaybackException("down", null, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED)
        BackgroundAudioListener(audio).onPlayerError(error)
        BackgroundAudioListener(audio).onPlayerError(error)
        // retryCount stays at 1 because the second report finds a retry already pending.
        assertEquals(1, audio.retryCount)

        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofMillis(4_999))
        assertTrue(audio.retryScheduled)
        // 4999 ms keeps the retry pending, and the 5000th millisecond runs it. The second queued
        // response then receives the new request.
        looper.idleFor(Duration.ofMillis(1))
        assertFalse(audio.retryScheduled)
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS))

        audio.stop()
        audio.player.release()
        server.shutdown()
    }
}
