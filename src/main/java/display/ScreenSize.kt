/*
 * Reads the current display metrics of the context's resources and returns width first, then
 * height.
 */
package display

import android.content.Context

/** The screen's size in pixels. */
object ScreenSize {
    fun size(context: Context): Pair<Int, Int> {
        val metrics = context.resources.displayMetrics
        return metrics.widthPixels to metrics.heightPixels
    }
}
