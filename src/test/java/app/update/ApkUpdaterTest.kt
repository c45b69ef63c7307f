/*
 * Drives the self-update check against a MockWebServer that first answers the update query and
 * then serves the APK bytes. checkForUpdate compares the offered version code with the installed
 * one and downloads the file into the updates folder. It then checks the file's size and SHA-256,
 * and only after that opens and commits a PackageInstaller session, whose result comes back as a
 * broadcast. The tests cover a newer build, the same version, a wrong digest and an oversized
 * download.
 */
package app.update

import app.di.AppContainer
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.AppPrefs

@RunWith(RobolectricTestRunner::class)
class ApkUpdaterTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * Each byte is its own index truncated to a byte, giving a fixed, known body to hash.
     */
    private val apk = ByteArray(1000) { it.toByte() }
    private val installer get() = ctx.packageManager.packageInstaller
    /**
     * Lists what the updater left in filesDir/updates, or nothing when the folder is missing.
     */
    private val downloads get() = File(ctx.filesDir, "updates").listFiles().orEmpty()

    @Before fun setUp() {
        server.start()
        AppPrefs(ctx).putString("api_base_url", server.url("/").toString())
        AppContainer.instance = null
    }

    @After fun tearDown() {
        server.shutdown()
        AppContainer.instance = null
    }

    /**
     * The SHA-256 digest as lowercase hex, two characters per byte, the form the update answer
     * carries.
     */
    private fun sha256(bytes: ByteArray) =
        MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

    /** Serves an update answer, then the APK (or [download]). */
    private fun offer(versionCode: Int, sha256: String, sizeBytes: Int = apk.size,
                      download: MockResponse = MockResponse().setBody(Buffer().write(apk))) {
        // The answer points apk_url at this same server, so the second enqueued response is what
        // the download receives.
        server.enqueue(MockResponse().setBody(
            """{"version_name":"x","version_code":$versionCode,"apk_url":"${server.url("/player.apk")}",""" +
                """"sha256":"$sha256","size_bytes":$sizeBytes}"""))
        server.enqueue(download)
    }

    @Test fun aNewerVerifiedBuildIsCommittedToThePackageInstaller() {
        offer(6, sha256(apk))
        AppContainer.from(ctx).updater.checkForUpdate()
        // The query sends version code 5, so 6 counts as newer and 5 does not.
        assertEquals("/api/player/update?version_code=5", server.takeRequest().path)
        val session = installer.allSessions.single()
        // The shadow sends the status to the receiver the commit handed in (it throws without a commit).
        shadowOf(installer).setSessionSucceeds(session.sessionId)
        assertTrue(shadowOf(ctx).broadcastIntents.any { it.action == "com.elratro.player.action.INSTALL_RESULT" })
    }

    @Test fun theSameVersionIsNotDownloaded() {
        offer(5, sha256(apk))
        AppContainer.from(ctx).updater.checkForUpdate()
        // Only the update query was made: with no newer version, nothing is downloaded.
        assertEquals(1, server.requestCount)
        assertTrue(installer.allSessions.isEmpty())
    }

    @Test fun aWrongSha256InstallsNothingAndDeletesTheFile() {
        // A digest that is not the APK's.
        offer(6, "00".repeat(32))
        AppContainer.from(ctx).updater.checkForUpdate()
        // The APK was fetched, but the mismatch leaves no session and removes the downloaded file.
        assertEquals(2, server.requestCount)
        assertTrue(installer.allSessions.isEmpty())
        assertTrue(downloads.isEmpty())
    }

    @Test fun aDownloadPastTheAdvertisedSizeIsAborted() {
        // 1 MiB trickling in over ~1.6 s: read to the end, the connection would go back to the pool.
        offer(6, sha256(apk), sizeBytes = 100, download = MockResponse()
            .setBody(Buffer().write(ByteArray(1 shl 20))).throttleBody(64 * 1024, 100, TimeUnit.MILLISECONDS))
        val container = AppContainer.from(ctx)
        container.updater.checkForUpdate()
        // Both the query and the download ran; the advertised size of 100 is what the 1 MiB body
        // is checked against.
        assertEquals(2, server.requestCount)
        // Cut off past 100 bytes, it is dropped undrained instead.
        assertEquals(0, container.httpClient.connectionPool.connectionCount())
    }
}
