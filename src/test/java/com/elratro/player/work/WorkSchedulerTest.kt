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
import java.util.concurrent.TimeUnit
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
    private val tasks = Executors.newSingleThreadExecutor { r -> Thread(r, "wm-tasks").apply { isDaemon = true } }
    private lateinit var wm: WorkManagerImpl

    @Before fun setUp() {
        AppContainer.instance = null
        // Workers run synchronously; WorkManager's own tasks (Room) get their own thread.
        val config = Configuration.Builder().setExecutor { it.run() }.setTaskExecutor(tasks).build()
        wm = WorkManagerImpl(ctx, config, WorkManagerTaskExecutor(config.taskExecutor))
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
        wm.enqueue(request).result.get()
        var info = wm.getWorkInfoById(request.id).get()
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
        val network = mapOf("elratro.sync" to NetworkType.CONNECTED, "elratro.heartbeat" to NetworkType.CONNECTED,
            "elratro.watchdog" to NetworkType.NOT_REQUIRED)
        for ((name, type) in network) {
            val info = wm.getWorkInfosForUniqueWork(name).get().single()
            assertTrue(name, "elratro" in info.tags)
            val spec = tasks.submit<androidx.work.impl.model.WorkSpec> {
                wm.workDatabase.workSpecDao().getWorkSpec(info.id.toString())
            }.get()
            assertEquals(name, type, spec.constraints.requiredNetworkType)
        }
        WorkScheduler.INSTANCE.cancelAll(ctx)
        assertTrue(wm.getWorkInfosByTag("elratro").get().all { it.state.isFinished })
    }

    @Test fun watchdogRelaunchesThePlayerWhenStoppedPastTheGraceWindow() {
        ForegroundState.stoppedAtMs = System.currentTimeMillis() - 75_000L
        assertEquals(WorkInfo.State.SUCCEEDED, run(WatchdogWorker::class.java).state)
        val service = shadowOf(ctx).nextStartedService
        assertEquals(PlayerForegroundService::class.java.name, service.component!!.className)
        assertTrue(service.getBooleanExtra("elratro.launch_on_boot", false))
        assertEquals(MainActivity::class.java.name, shadowOf(ctx).nextStartedActivity.component!!.className)
    }

    @Test fun watchdogWaitsWithinTheGraceWindow() {
        ForegroundState.stoppedAtMs = System.currentTimeMillis() - 45_000L
        assertEquals(WorkInfo.State.SUCCEEDED, run(WatchdogWorker::class.java).state)
        assertNull(shadowOf(ctx).nextStartedService)
        assertNull(shadowOf(ctx).nextStartedActivity)
    }

    @Test fun syncWorkAppliesTheManifestThenRunsAndAcksTheCommands() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("""{"paired":true,"playlist":{"id":4,"name":"Hall"},"revision":3,
            "orientation":"portrait","items":[],"show_watermark":true,"watermark_messages":[]}"""))
        server.enqueue(MockResponse().setBody("""{"commands":[{"id":8,"command":"tv_off"}]}"""))
        server.enqueue(MockResponse().setBody("""{"ok":true}"""))
        server.start()
        AppPrefs(ctx).putString("api_base_url", server.url("/").toString())
        val container = AppContainer.from(ctx)
        container.tokens.prefs.edit().putString("device_token", "t0k").commit()
        assertEquals(WorkInfo.State.SUCCEEDED, run(SyncWorker::class.java).state)
        assertEquals(3, container.manifest.value.revision)
        val paths = List(3) { server.takeRequest(5, TimeUnit.SECONDS)?.path }
        assertEquals(listOf("/api/player/manifest?revision=0", "/api/player/commands", "/api/player/commands/8/ack"), paths)
        server.shutdown()
    }
}
