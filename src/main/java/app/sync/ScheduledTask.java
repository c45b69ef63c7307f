/*
 * Each run takes the video controller from the scheduler's cache. It reads the position only while
 * the player is set to play and is neither idle nor ended. It compares that position with the one
 * kept from the previous run, then reposts itself on the scheduler's handler.
 */
package app.sync;

import androidx.media3.common.Player;

import playback.MediaPlayerController;
import playback.ScreenshotScheduler;

/**
 * The playback watchdog's 30 s tick. A video that should play but whose position has not moved
 * since the last tick is stalled: playback is restarted through the scheduler's third provider.
 */
public final class ScheduledTask implements Runnable {
    public final ScreenshotScheduler scheduler;
    /** The video position seen by the last tick, -1 when no video was playing. */
    public long lastPosition = -1L;

    /** The int selects nothing here. */
    public ScheduledTask(int kind, ScreenshotScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        ScreenshotScheduler s = scheduler;
        // Returning here skips the repost, so clearing running ends the chain.
        if (!s.running) return;
        MediaPlayerController video = (MediaPlayerController) s.cache.invoke();
        long position = -1L;
        if (video != null && !Boolean.TRUE.equals(s.backupCache.invoke())) {
            Player player = video.player;
            int state = player.getPlaybackState();
            if (player.getPlayWhenReady() && state != Player.STATE_IDLE && state != Player.STATE_ENDED) {
                position = player.getCurrentPosition();
            }
        }
        // Example: two runs 30 s apart both read 12000 ms, so tempCache is invoked and -1 is
        // stored, which keeps the next run from matching at once.
        if (position >= 0 && position == lastPosition) {
            s.tempCache.invoke();
            position = -1L;
        }
        lastPosition = position;
        s.handler.postDelayed(this, 30_000L);
    }
}
