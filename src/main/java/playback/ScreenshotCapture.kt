/*
 * Copies the window on the main looper, then scales and encodes on Dispatchers.Default; a
 * zero-sized window or a failed copy ends with null.
 */
package playback

import android.app.Activity
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/** Screenshots of the player's window for the server. */
object ScreenshotCapture {
    /**
     * Copies the activity's window with PixelCopy and encodes it as a JPEG of [quality], scaled so
     * its longer side is at most [maxDim]; null when the window has no size or a step fails.
     */
    suspend fun capture(activity: Activity, maxDim: Int, quality: Int): ByteArray? {
        val window = activity.window
        val width = window.decorView.width
        val height = window.decorView.height
        // A view not yet laid out reports 0, and Bitmap.createBitmap rejects a zero dimension, so
        // this returns before allocating.
        if (width <= 0 || height <= 0) return null
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Suspends until PixelCopyListener resumes with the filled bitmap or null; the listener is
        // called through a handler on the main looper.
        val copied = suspendCancellableCoroutine<Bitmap?> { cont ->
            PixelCopy.request(window, bitmap, PixelCopyListener(cont, bitmap), Handler(Looper.getMainLooper()))
        } ?: return null
        // The unchecked cast turns the job into the block withContext takes, so scaling and JPEG
        // encoding run off the caller's thread.
        @Suppress("UNCHECKED_CAST")
        val encode = ScreenshotEncodeJob(width, height, maxDim, copied, quality, null) as suspend CoroutineScope.() -> ByteArray?
        return withContext(Dispatchers.Default, encode)
    }
}
