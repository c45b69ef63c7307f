/*
 * Tests the periodic scheduling and two workers against a real WorkManagerImpl installed as the
 * process instance for each test. Workers run synchronously on the enqueuing thread, WorkManager's
 * database work goes to a daemon thread, and run() polls the work state while idling the main
 * looper. ForegroundState and the container singleton are global, so setUp and tearDown reset them
 * to keep the tests independent.
 */
package com.elratro.player.work

import android.os.Looper
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.di.AppContainer
import com.elratro.player.playback.PlayerForegroundService
import com.elratro.player.ui.MainActivity
import foreground.ForegroundState
import java.util.concurrent.Executors
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import prefs.AppPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WorkSchedulerTest {
    private val ctx = RuntimeEnvironment.getApplication()
    /**
     * A daemon thread, so this executor, which is never shut down, cannot keep the test JVM alive.
     * The test also uses it to query WorkManager's database directly.
     */
    private val tasks = Executors.newSingleThreadExecutor { r -> Thread(r, "wm-tasks").apply { isDaemon = true } }
    private lateinit var wm: WorkManagerImpl

    @Before fun setUp() {
        AppContainer.instance = null
        // Workers run synchronously; WorkManager's own tasks (Room) get their own thread.
        val config = Configuration.Builder().setExecutor { it.run() }.setTaskExecutor(tasks).build()
        wm = WorkManagerImpl(ctx, config, WorkManagerTaskExecutor(config.taskExecutor))
        // setDelegate makes WorkManager.getInstance in this process return this instance, so the
        // code under test schedules into it.
        WorkManagerImpl.setDelegate(wm)
    }

    @After fun tearDown() {
        WorkManagerImpl.setDelegate(null)
        AppContainer.instance = null
        ForegroundState.foreground = false
        ForegroundState.stoppedAtMs = 0L
    }

    private fun run(worker: Class<out ListenableWorker>): WorkInfo {
        val request = OneTimeWorkRequest.Builder(worker).build()
        // result.get() blocks until the request has been stored.
        wm.enqueue(request).result.get()
        var info = wm.getWorkInfoById(request.id).get()
        // Up to 300 polls 100 ms apart, about 30 s. The main looper is idled each round so that
        // main-thread posts run. If the work never finishes, the last state is returned and the
        // caller's assertion reports it.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            info = wm.getWorkInfoById(request.id).get()
            if (info.state.isFinished) break
            Thread.sleep(100)
        }
        return info
    }

    @Test fun schedulePeriodicEnqueuesTheThreeUniqueWorksAndCancelAllCancelsThem() {
        ForegroundState.foreground = true
        WorkScheduler.INSTANCE.schedulePeriodic(ctx)
        val works = listOf(Triple("elratro.sync", SyncWorker::class.java, NetworkType.CONNECTED),
            Triple("elratro.heartbeat", HeartbeatWorker::class.java, NetworkType.CONNECTED),
            Triple("elratro.watchdog", WatchdogWorker::class.java, NetworkType.NOT_REQUIRED))
        for ((name, worker, type) in works) {
            val info = wm.getWorkInfosForUniqueWork(name).get().single()
            assertTrue(name, "elratro" in info.tags)
            // The DAO is called on the task thread, the same thread WorkManager gives its own
            // database work.
            val spec = tasks.submit<androidx.work.impl.model.WorkSpec> {
                wm.workDatabase.workSpecDao().getWorkSpec(info.id.toString())
            }.get()
            assertEquals(name, worker.name, spec.workerClassName)
            assertEquals(name, type, spec.constraints.requiredNetworkType)
        }
        WorkScheduler.INSTANCE.cancelAll(ctx)
        // cancelAll leaves every tagged work CANCELLED, and CANCELLED counts as finished.
        assertTrue(wm.getWorkInfosByTag("elratro").get().all { it.state.isFinished })
    }

    @Test fun watchdogRelaunchesThePlayerWhenStoppedPastTheGraceWindow() {
        // A stop 75 s ago is past the grace window, and the next test's 45 s is within it, so the
        // limit lies between those two values.
        ForegroundState.stoppedAtMs = System.currentTimeMillis() - 75_000L
        ForegroundState.foreground = true // back on screen since: nothing to do
        run(WatchdogWorker::class.java)
        assertNull(shadowOf(ctx).nextStartedService)
        ForegroundState.foreground = false
        run(WatchdogWorker::class.java)
        // nextStartedService takes entries off the queue. The null above shows that the first run
        // started nothing, and this read sees the second run's start.
        val service = shadowOf(ctx).nextStartedService
        assertEquals(PlayerForegroundService::class.java.name, service.component!!.className)
        assertTrue(service.getBooleanExtra("elratro.launch_on_boot", false))
        assertEquals(MainActivity::class.java.name, shadowOf(ctx).nextStartedActivity.component!!.className)
    }

    @Test fun watchdogWaitsWithinTheGraceWindow() {
        ForegroundState.stoppedAtMs = System.currentTimeMillis() - 45_000L
        run(WatchdogWorker::class.java)
        assertNull(shadowOf(ctx).nextStartedService)
        assertNull(shadowOf(ctx).nextStartedActivity)
    }

    @Test fun syncWorkAppliesTheManifest() {
        val server = MockWebServer()
        // Revision 3 in this body is what the container's manifest must hold after the work has
        // run.
        server.enqueue(MockResponse().setBody("""{"paired":true,"playlist":{"id":4,"name":"Hall"},"revision":3,
            "orientation":"portrait","items":[],"show_watermark":true,"watermark_messages":[]}"""))
        server.start()
        // The base URL is stored before the container is built, and the token after it.
        AppPrefs(ctx).putString("api_base_url", server.url("/").toString())
        val container = AppContainer.from(ctx)
        // commit() writes synchronously, so the token is stored before the worker runs.
        container.tokens.prefs.edit().putString("device_token", "t0k").commit()
        assertEquals(WorkInfo.State.SUCCEEDED, run(SyncWorker::class.java).state)
        assertEquals(3, container.manifest.value.revision)
        // Remote commands are the player screen's: the work asks for nothing else.
        assertEquals("/api/player/manifest?revision=0", server.takeRequest().path)
        assertEquals(1, server.requestCount)
        server.shutdown()
    }
}
