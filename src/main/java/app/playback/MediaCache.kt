/*
 * Stores downloaded media as one file per content hash and prunes the files that are not in the
 * current set. A file is named hash.subtype: hash abc with type video/mp4 gives abc.mp4. Pruning
 * compares the part of the name before the first dot, so it depends on hashes containing no dot.
 */
package app.playback

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/** The downloaded media files, one per content hash, in `<external files or cache dir>/media`. */
class MediaCache(val context: Context, private val client: OkHttpClient) {

    /**
     * Resolved again on every access through PlaybackProvider, whose result must be a File or the
     * cast throws.
     */
    private val dir: File
        get() = PlaybackProvider(0, this).invoke() as File

    /** The file of the item with this hash; it may not exist yet. */
    fun fileFor(hash: String, mimeType: String): File = File(dir, hash + "." + mimeType.substringAfter('/'))

    /** Deletes every file whose hash is not in [hashes]. */
    fun retainOnly(hashes: Set<String>) {
        // listFiles returns null when the directory is missing, and then nothing is deleted. A
        // leftover abc.mp4.part is kept as long as abc is retained.
        dir.listFiles()?.forEach { if (it.name.substringBefore('.') !in hashes) it.delete() }
    }

    /** Keeps only the files of the given hashes; an empty list wipes the cache. */
    fun update(hashes: List<*>) = retainOnly(hashes.filterIsInstance<String>().toSet())

    /** Downloads [url] into the file of [hash], through a temporary file renamed when complete. */
    suspend fun download(url: String, hash: String, mimeType: String): File = withContext(Dispatchers.IO) {
        val target = fileFor(hash, mimeType)
        // An existing target is returned without another download. Since its name is the content
        // hash, the file is taken as complete.
        if (!target.exists()) {
            // The download is written to a .part file and renamed only when complete, so a
            // half-written file is never found under the target name.
            val part = File(target.path + ".part")
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
                part.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
            }
            if (!part.renameTo(target)) throw IOException("Cannot rename $part")
        }
        target
    }
}
