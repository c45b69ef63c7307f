/*
 * Shared fixture for the Robolectric UI tests. It starts a MockWebServer whose dispatcher counts
 * requests per path, keeps each path's last query, and asks the replaceable answer function for
 * every response. It then sets up WorkManager and builds a new AppContainer whose stored API base
 * URL points at that server. Tests launch the activity only after the host is built. They drive
 * the main looper with waitUntil or advance while real HTTP threads answer, and they must call
 * stop so that the server and the container singleton don't outlive the test.
 */
package com.elratro.player.ui

import android.content.Context
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.work.Configuration
import androidx.work.WorkManager
import app.di.AppContainer
import com.elratro.player.R
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * Host of the UI tests: a MockWebServer as the signage API (answers from [answer], by path and
 * call number), WorkManager, a fresh container pointed at the server, and MainActivity launched
 * from the app's launcher intent.
 */
class TestHost(var answer: (path: String, n: Int) -> MockResponse) {
    val server = MockWebServer()
    /**
     * Request counts per path. The dispatcher runs on MockWebServer threads, so the map is
     * concurrent and the counters atomic, and calls(path) on the test thread sees the current
     * count.
     */
    private val calls = ConcurrentHashMap<String, AtomicInteger>()
    /** The query of the last request on each path, e.g. "revision=8". */
    val query = ConcurrentHashMap<String, String>()
    val context: Context = RuntimeEnvironment.getApplication()
    val container: AppContainer

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // The counter key has the query cut off, so "/api/player/manifest?revision=3" and
                // "?revision=0" share one counter. The first request on a path gets n = 1.
                val path = request.path!!.substringBefore('?')
                query[path] = request.requestUrl!!.query ?: ""
                return answer(path, calls.getOrPut(path) { AtomicInteger() }.incrementAndGet())
            }
        }
        server.start()
        // Any failure of initialize, such as WorkManager already being set up in this process, is
        // swallowed so that construction goes on.
        runCatching {
            WorkManager.initialize(
                context,
                Configuration.Builder().setExecutor { it.run() }.setTaskExecutor(Executors.newSingleThreadExecutor()).build(),
            )
        }
        // The singleton is cleared before from() is called here and again in stop(), so no
        // container is left over from another test.
        AppContainer.instance = null
        container = AppContainer.from(context)
        container.prefs.putString("api_base_url", server.url("/").toString())
    }

    /**
     * Gives 0 for a path that was never requested.
     */
    fun calls(path: String) = calls[path]?.get() ?: 0

    fun launch(): MainActivity {
        // Going through the launcher intent also checks that the manifest makes MainActivity the
        // launcher entry.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    fun screen(activity: MainActivity): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.main_container)

    /** Runs the main looper (without moving its clock) until [done], while HTTP answers come in. */
    fun waitUntil(done: () -> Boolean) {
        // 3000 rounds with a real 10 ms sleep each give about 30 s of wall time before failing.
        // The sleep lets network and worker threads post their results, while idle() only runs
        // what is already due.
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("condition not reached")
    }

    /** Moves the main looper's clock once the app has handled every HTTP answer it has had so far. */
    fun advance(ms: Long) {
        // Waiting first keeps the clock jump from firing timers before a pending answer is
        // delivered, which would make a 4.9 s versus 5 s check race with the network.
        waitUntil { answered() && shadowOf(Looper.getMainLooper()).isIdle }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    /**
     * No HTTP answer is still on its way to the main thread: no OkHttp call runs (a running call
     * names its thread "OkHttp <url>") and every coroutine worker is parked.
     */
    private fun answered() = Thread.getAllStackTraces().none { (thread, stack) ->
        thread.name.startsWith("OkHttp http") || thread.name.startsWith("DefaultDispatcher-worker") &&
            stack.none { it.className.endsWith("CoroutineScheduler\$Worker") && it.methodName == "park" }
    }

    fun stop() {
        server.shutdown()
        AppContainer.instance = null
    }

    companion object {
        /**
         * Only the body is set, so the status stays MockResponse's default 200.
         */
        fun json(body: String) = MockResponse().setBody(body)
        fun code(code: Int) = MockResponse().setResponseCode(code)
    }
}
