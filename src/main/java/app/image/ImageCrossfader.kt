/*
 * Loads a media item's picture off the main thread, then crossfades it onto one of two ImageViews
 * that take turns being shown and hidden. resolveSource runs first on the IO dispatcher. show then
 * runs with its result on the main thread, as view calls require.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import app.state.Media
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger
import java.io.File
import java.net.URL

/** Shows images on two stacked ImageViews, fading the new one in over the old one. */
class ImageCrossfader(private var current: ImageView, private var next: ImageView) {

    /** The item's picture, from its cached file or else its URL; null when it cannot be loaded. */
    suspend fun resolveSource(item: Media): Bitmap? = withContext(Dispatchers.IO) {
        runCatching {
            // When cachedPath is set, only that file is read. If the file is missing, readBytes
            // throws and the error is caught below, so the URL is not tried in that case.
            val bytes = item.cachedPath?.let { File(it).readBytes() } ?: URL(item.url).readBytes()
            // decodeByteArray returns null for bytes it cannot decode. That null is returned like
            // a load failure, but nothing is logged.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }.onFailure { AppLogger.w(it, "Image load failed: %s", item.url) }.getOrNull()
    }

    /** Fades [bitmap] in on the hidden view while the shown one fades out; then the two swap roles. */
    fun show(bitmap: Bitmap) {
        next.setImageBitmap(bitmap)
        next.animate().alpha(1f).setDuration(FADE_MS)
        current.animate().alpha(0f).setDuration(FADE_MS)
        // The references are swapped after both animations start, so the next call draws into the
        // view that was just faded out.
        val shown = next
        next = current
        current = shown
    }

    private companion object {
        const val FADE_MS = 600L
    }
}
