/*
 * Acts as a no-argument function whose result is chosen by kind: a media directory, an internet
 * check, a fragment's player, false, or a playback restart. The source must have the type that
 * kind casts it to, or a ClassCastException is thrown.
 */
package app.playback

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.watermark.PlayerFragment
import logging.AppLogger
import playback.PlaybackController
import java.io.File

class PlaybackProvider(
    private val kind: Int,
    private val source: Any,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val cache = source as MediaCache
                // getExternalFilesDir returns null when external storage is unavailable, so the
                // app cache directory is used instead.
                val base = cache.context.getExternalFilesDir(null) ?: cache.context.cacheDir
                return File(base, "media").also { it.mkdirs() }
            }

            1 -> {
                val context = source as Context
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // No active network, or no capabilities for it, gives false.
                return cm.activeNetwork?.let { net ->
                    cm.getNetworkCapabilities(net)
                        ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
                } ?: false
            }

            2 -> {
                val playerFragment = source as PlayerFragment
                return playerFragment.videoPlayer
            }

            3 -> return false

            else -> {
                val controller = source as PlaybackController
                AppLogger.e("Player watchdog: restarting playback")
                // Stops playback before starting the run loop again.
                controller.stopAll()
                controller.startRunLoop()
                return Unit
            }
        }
    }
}
