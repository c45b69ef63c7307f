/*
 * Owners assign the view and player fields, call start once the views exist and feed manifests
 * through applyManifest. They use pause, resume and release around the screen's state, and all
 * loop work runs in one main-thread scope. runLoop snapshots the item list and plays it round and
 * round; each item suspends while it shows and is then stamped as played. Downloads and row
 * updates go through MediaCache and ItemDatabase, keyed by the current manifest's revision.
 */
package playback

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import app.image.ImageCrossfader
import app.playback.MediaCache
import app.state.Media
import app.state.MediaKind
import app.state.PlayManifest
import app.state.Playable
import app.state.Stream
import app.state.StreamProtocol
import app.sync2.SyncRepository
import app.work.LayerHolder
import com.elratro.player.R
import com.elratro.player.data.db.ItemEntity
import dao.ItemDatabase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import logging.AppLogger
import java.io.File
import kotlin.coroutines.resume

/**
 * Plays the manifest's items in order, forever, one layer at a time: images through the
 * crossfader, videos (cached file or URL) and HLS/DASH/RTSP streams in the video player, web
 * pages in the web layer. The status overlay shows while there is nothing to play.
 */
class PlaybackController(
    private val repo: SyncRepository,
    private val cache: MediaCache,
    private val dao: ItemDatabase,
    private val contextProvider: () -> Context,
) {
    /**
     * A video or stream item with no videoPlayer, or a web item with no layerHolder, shows nothing
     * but is still marked played; a null view is simply never shown.
     */
    var videoPlayer: MediaPlayerController? = null
    var crossfader: ImageCrossfader? = null
    var layerHolder: LayerHolder? = null
    var audioPlayer: BackgroundAudioPlayer? = null
    var imageLayer: View? = null
    var videoFrame: View? = null
    var webLayer: FrameLayout? = null
    var statusOverlay: View? = null
    var onStatus: (String) -> Unit = {}

    /** The item on screen, null while nothing plays. */
    var currentItemId: Long? = null
        private set

    /**
     * Main.immediate keeps every view and player call on the main thread, and SupervisorJob stops
     * one failed loop from cancelling the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var manifest: PlayManifest = PlayManifest.DEFAULT
    private var items: List<Playable> = emptyList()
    private var loopJob: Job? = null
    private var started = false
    /**
     * paused wins over started: while paused, start and applyManifest only store state and no loop
     * runs.
     */
    private var paused = false

    /** Takes a manifest: its background audio, and its items, which restart the loop when they differ. */
    fun applyManifest(manifest: PlayManifest) {
        this.manifest = manifest
        if (!paused) audioPlayer?.play(manifest.backgroundAudio)
        val newItems = manifest.items.filterIsInstance<Playable>()
        // The loop is kept only when the items are equal and it is still running. An empty list
        // ends the loop at once, so applying the same empty list again reruns it and refreshes the
        // status, for example from syncing to no content once the revision leaves 0.
        if (newItems == items && loopJob?.isActive == true) return
        items = newItems
        if (started && !paused) {
            stopAll()
            startRunLoop()
        }
    }

    fun start() {
        started = true
        if (!paused) startRunLoop()
    }

    fun startRunLoop() {
        loopJob?.cancel()
        loopJob = scope.launch { runLoop() }
    }

    /** Stops the loop and whatever it shows. */
    fun stopAll() {
        loopJob?.cancel()
        loopJob = null
        currentItemId = null
        videoPlayer?.player?.stop()
        layerHolder?.clear()
        // Unmutes the background audio in case a video or stream was cut off mid-play, and hides
        // all three layers.
        muteBackground(false)
        showLayer(null)
    }

    /** Screen off: nothing plays, background audio included, until [resume]. */
    fun pause() {
        if (paused) return
        paused = true
        stopAll()
        // stopAll leaves background audio playing, so pause stops it separately; resume restarts
        // it from the stored manifest.
        audioPlayer?.stop()
    }

    fun resume() {
        if (!paused) return
        paused = false
        audioPlayer?.play(manifest.backgroundAudio)
        if (started) startRunLoop()
    }

    fun release() {
        stopAll()
        scope.cancel()
    }

    private suspend fun runLoop() {
        // A snapshot: a new list reaches the screen only when applyManifest restarts the loop.
        val list = items
        if (list.isEmpty()) {
            // With nothing to play the loop ends; revision 0 shows syncing, and any other revision
            // shows no content.
            setStatus(if (manifest.revision == 0) SyncingStatus else NoContentStatus)
            return
        }
        setStatus(ReadyStatus)
        while (true) {
            // Runs until stopAll or release cancels the job.
            for (item in list) playItem(item)
        }
    }

    suspend fun playItem(item: Playable) {
        // Set before the item plays and kept until the next item or stopAll.
        currentItemId = item.id
        when (item) {
            is Media -> if (item.kind == MediaKind.VIDEO) showVideoItem(item) else showImageItem(item)
            is Stream -> if (item.type == StreamProtocol.WEB) showWebItem(item) else playAudioItem(item)
        }
        markPlayed(item.id)
    }

    /**
     * An image, from its cached file (downloaded first when missing) or else its URL, stays for its
     * duration; one that cannot be loaded leaves the previous picture for that time.
     */
    private suspend fun showImageItem(item: Media) {
        // When a crossfader exists, cached runs first, so a missing file is downloaded before the
        // image appears and the download time adds to the shown time; with no crossfader, nothing
        // is downloaded.
        val bitmap = crossfader?.resolveSource(cached(item))
        if (bitmap != null) {
            showLayer(imageLayer)
            crossfader?.show(bitmap)
        }
        delay(item.durationMs)
    }

    /** A video plays from its cached file, downloaded first when missing, or else from its URL. */
    suspend fun showVideoItem(item: Media) = playDownloadedVideo(cached(item))

    /** The item with its cached file, downloaded first when missing; unchanged when the download fails. */
    private suspend fun cached(item: Media): Media {
        val file = item.cachedPath?.let(::File) ?: downloadWithRetry(item)
        return if (file != null) item.copy(cachedPath = file.absolutePath) else item
    }

    /** Plays the video to its end (or failure), with the background audio muted meanwhile. */
    suspend fun playDownloadedVideo(item: Media) {
        val player = videoPlayer ?: return
        showLayer(videoFrame)
        muteBackground(true)
        player.play(item, false)
        holdPlayerDuring(player)
        muteBackground(false)
    }

    /** Suspends until the player reports the end of its media or an error. */
    suspend fun holdPlayerDuring(player: MediaPlayerController) {
        // The player's callbacks are replaced on each call, so only the latest waiter is resumed;
        // the isActive check keeps a second end report, or one after cancellation, from resuming
        // it again.
        suspendCancellableCoroutine<Unit> { cont ->
            player.onEnded = { if (cont.isActive) cont.resume(Unit) }
            player.onError = StatusCallbackHandler(null, cont, 0)
        }
    }

    /** An HLS, DASH or RTSP stream plays in the video player for the item's duration. */
    suspend fun playAudioItem(stream: Stream) {
        val player = videoPlayer ?: return
        showLayer(videoFrame)
        muteBackground(true)
        player.playStream(stream.url, stream.type)
        // Whichever comes first ends the item: the duration runs out, giving a null result, or
        // holdPlayerDuring returns. The player is stopped either way.
        withTimeoutOrNull(stream.durationMs) { holdPlayerDuring(player) }
        player.player.stop()
        muteBackground(false)
    }

    /** A web page shows in the web layer for the item's duration. */
    suspend fun showWebItem(stream: Stream) {
        val holder = layerHolder ?: return
        showLayer(webLayer)
        holder.show(stream.url)
        delay(stream.durationMs)
        // Cleared after each page, so the next web item builds a fresh WebView.
        holder.clear()
    }

    /** Stamps the item's row as played now. */
    suspend fun markPlayed(itemId: Long) {
        val at = System.currentTimeMillis()
        try {
            updateRow(itemId) { ItemEntity(it.id, it.kind, it.type, it.url, it.hash, it.mimeType, it.durationSec, it.sizeBytes, it.downloadedAt, at, it.playlistRevision) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.w(e, "markPlayed failed for item %d", itemId)
        }
    }

    /** The cached file of the item, downloaded when missing: three tries, 5 s then 10 s apart; null when all fail. */
    private suspend fun downloadWithRetry(item: Media): File? {
        // A file already in the cache is returned without touching the row's downloadedAt.
        cache.fileFor(item.hash, item.mimeType).takeIf(File::exists)?.let { return it }
        for (attempt in 1..DOWNLOAD_TRIES) {
            try {
                val file = cache.download(item.url, item.hash, item.mimeType)
                val at = System.currentTimeMillis()
                updateRow(item.itemId) { ItemEntity(it.id, it.kind, it.type, it.url, it.hash, it.mimeType, it.durationSec, it.sizeBytes, at, it.lastPlayedAt, it.playlistRevision) }
                return file
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AppLogger.w(e, "Download %d/%d failed: %s", attempt, DOWNLOAD_TRIES, item.url)
                // No wait follows the last try: attempt 1 waits 5 s, attempt 2 waits 10 s, and
                // attempt 3 falls through to null.
                if (attempt < DOWNLOAD_TRIES) delay(5_000L * attempt)
            }
        }
        return null
    }

    /** Stores the item's row of the current revision again, changed by [change]. */
    private suspend fun updateRow(itemId: Long, change: (ItemEntity) -> ItemEntity) {
        // Reads all rows of the current revision to find one id, and a missing row means no write;
        // the REPLACE insert then overwrites the whole row.
        val row = dao.byRevision(manifest.revision).firstOrNull { it.id == itemId } ?: return
        dao.insertAll(listOf(change(row)))
    }

    private fun showLayer(layer: View?) {
        for (view in listOf(imageLayer, videoFrame, webLayer)) {
            // Compared by identity; null hides all three layers.
            view?.visibility = if (view === layer) View.VISIBLE else View.GONE
        }
    }

    private fun muteBackground(muted: Boolean) {
        val audio = audioPlayer ?: return
        // Skips applyMute when the state is already as asked, so repeated calls do nothing.
        if (audio.muted == muted) return
        audio.muted = muted
        audio.applyMute()
    }

    private fun setStatus(status: PlayerStatus) {
        // The overlay hides only for ready, and ready sends an empty text to onStatus.
        statusOverlay?.visibility = if (status == ReadyStatus) View.GONE else View.VISIBLE
        val context = contextProvider()
        onStatus(
            when (status) {
                ReadyStatus -> ""
                SyncingStatus -> context.getString(R.string.player_syncing)
                NoContentStatus -> context.getString(R.string.player_no_content)
            },
        )
    }

    companion object {
        private const val DOWNLOAD_TRIES = 3

        /** Static entries of the loop and of the download, as their coroutine bodies call them. */
        @JvmStatic
        suspend fun runLoop(controller: PlaybackController) = controller.runLoop()

        @JvmStatic
        suspend fun downloadWithRetry(controller: PlaybackController, item: Media): File? =
            controller.downloadWithRetry(item)
    }
}
