/*
 * Exercises the manifest sync path against a MockWebServer. Each sync enqueues one response;
 * fetchManifest asks for the stored revision, and applyManifest turns the answer into a
 * PlayManifest, writes it to the database and trims the media cache. The tests check how items and
 * power settings are mapped, the offline reload through loadCachedManifest, the 304 no-change path
 * and the HTTP error path. Every test builds a fresh AppContainer and database, so revisions start
 * at 0.
 */
package app.sync2

import app.di.AppContainer
import app.state.DaySchedule
import app.state.Media
import app.state.PlayManifest
import app.state.PowerConfig
import app.state.PowerMode
import app.state.Stream
import app.state.Weekday
import com.elratro.player.data.db.ElratroDatabase
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.AppPrefs
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class SyncRepositoryTest {
    private val server = MockWebServer()
    private lateinit var container: AppContainer
    private lateinit var repo: SyncRepository

    private val image = """{"id":1,"kind":"media","type":"image","url":"http://x/a.jpg","hash":"h1","mimeType":"image/jpeg","durationSec":5,"sizeBytes":10}"""
    private val video = """{"id":2,"kind":"media","type":"video","url":"http://x/b.mp4","hash":"h2","mimeType":"video/mp4","durationSec":7,"sizeBytes":20}"""
    private val stream = """{"id":3,"kind":"stream","type":"hls","url":"http://x/live.m3u8","hash":"h3","mimeType":"application/x-mpegURL","durationSec":30,"sizeBytes":0}"""

    /**
     * Builds a manifest body at the given revision. The default power block has auto mode, a
     * Monday window and an explicit null Sunday, which later asserts turn into minutes of the day.
     */
    private fun manifest(revision: Int, items: String, power: String = """{"mode":"auto","cec_enabled":true,"schedule":{"mon":{"on":"8:00","off":"18:30"},"sun":null}}""") =
        MockResponse().setBody(
            """{"paired":true,"playlist":{"id":9,"name":"Lobby"},"revision":$revision,"orientation":"portrait","items":[$items],
               "background_audio":{"url":"http://x/a.mp3","kind":"audio"},"power":$power,"show_watermark":false,"watermark_messages":["hi"]}""",
        )

    /**
     * Returns null when fetchManifest does, as on a 304, so applyManifest is skipped and nothing
     * is written; otherwise returns the applied manifest.
     */
    private fun sync(response: MockResponse): PlayManifest? = runBlocking {
        server.enqueue(response)
        repo.fetchManifest(false)?.let { repo.applyManifest(it) }
    }

    @Before
    fun setUp() {
        server.start()
        val ctx = RuntimeEnvironment.getApplication()
        AppPrefs(ctx).putString("api_base_url", server.url("/").toString())
        // Clearing both singletons makes AppContainer.from build a new container and database for
        // this test, instead of reusing one that still holds rows and a revision from an earlier
        // test.
        AppContainer.instance = null
        ElratroDatabase.instance = null
        container = AppContainer.from(ctx)
        repo = container.syncRepository
    }

    @After
    fun tearDown() {
        server.shutdown()
        ElratroDatabase.instance = null
        AppContainer.instance = null
    }

    @Test
    fun appliedManifestReloadsOfflineAndA304LeavesItUnchanged() {
        // Only the image's file is in the cache before the sync, so only it should come back with
        // a cachedPath; the video stays uncached.
        container.mediaCache.fileFor("h1", "image/jpeg").apply { parentFile!!.mkdirs(); writeText("jpg") }
        val applied = sync(manifest(4, "$image,$video,$stream"))!!
        assertEquals("/api/player/manifest?revision=0", server.takeRequest().path)

        assertEquals(9L, applied.playlistId)
        assertEquals(4, applied.revision)
        val (img, vid, live) = applied.items
        assertEquals(container.mediaCache.fileFor("h1", "image/jpeg").absolutePath, (img as Media).cachedPath)
        // durationSec 7 becomes 7 × 1000 = 7000 ms.
        assertEquals(7000L, (vid as Media).durationMs)
        assertNull(vid.cachedPath)
        assertEquals("http://x/live.m3u8", (live as Stream).url)
        // 8:00 is 8 × 60 = 480 minutes and 18:30 is 18 × 60 + 30 = 1110; Sunday keeps its key with
        // a null day.
        assertEquals(mapOf(Weekday.MON to DaySchedule(480, 1110), Weekday.SUN to null), applied.power.schedule)
        assertEquals(applied, runBlocking { repo.loadCachedManifest() })

        // The 304 yields no manifest, the request carries revision 4 taken from the applied
        // manifest, and the cache still reads back the same manifest.
        assertNull(sync(MockResponse().setResponseCode(304)))
        assertEquals("/api/player/manifest?revision=4", server.takeRequest().path)
        assertEquals(applied, runBlocking { repo.loadCachedManifest() })
    }

    @Test
    fun droppedItemLosesItsRowAndItsCachedFile() {
        sync(manifest(1, "$image,$video"))
        // Both files are created after revision 1 was applied, so revision 2 alone decides which
        // of them survives; the second file is written without mkdirs.
        val kept = container.mediaCache.fileFor("h1", "image/jpeg").apply { parentFile!!.mkdirs(); writeText("jpg") }
        val dropped = container.mediaCache.fileFor("h2", "video/mp4").apply { writeText("mp4") }

        val applied = sync(manifest(2, image))!!

        assertEquals(listOf(1L), applied.items.map { it.id })
        assertTrue(kept.exists())
        // Revision 2 drops the video, so its file is deleted while the image's stays.
        assertFalse(dropped.exists())
        val dao = container.database.itemDao()
        // Rows are stored per revision: the new revision holds only item 1, and the rows of
        // revision 1 are gone.
        assertEquals(listOf(1L), runBlocking { dao.byRevision(2) }.map { it.id })
        assertEquals(emptyList<Long>(), runBlocking { dao.byRevision(1) }.map { it.id })
    }

    @Test
    fun unknownPowerModeIsAlwaysOnAndOnlyAutoKeepsASchedule() {
        val schedule = """"schedule":{"mon":{"on":"8:00","off":"18:00"}}"""
        // An unknown mode ("eco") falls back to ALWAYS_ON and loses its schedule, though
        // cec_enabled is kept.
        assertEquals(
            PowerConfig(mode = PowerMode.ALWAYS_ON, cecEnabled = true, schedule = null),
            sync(manifest(1, image, """{"mode":"eco","cec_enabled":true,$schedule}"""))!!.power,
        )
        // Manual mode also drops the schedule, and a missing cec_enabled reads as false.
        assertEquals(
            PowerConfig(mode = PowerMode.MANUAL, cecEnabled = false, schedule = null),
            sync(manifest(2, image, """{"mode":"manual",$schedule}"""))!!.power,
        )
        // The cache holds the power settings of the last applied revision.
        assertEquals(PowerConfig(mode = PowerMode.MANUAL, cecEnabled = false, schedule = null), runBlocking { repo.loadCachedManifest() }.power)
    }

    @Test
    fun serverErrorThrowsHttpException() {
        server.enqueue(MockResponse().setResponseCode(500))
        // The 500 is not turned into null: fetchManifest throws Retrofit's HttpException carrying
        // the status code.
        val e = runCatching { runBlocking { repo.fetchManifest(true) } }.exceptionOrNull()
        assertEquals(500, (e as HttpException).code())
    }
}
