/*
 * Drives BackgroundAudioPlayer's retries from its ExoPlayer events. Errors, and drops to idle
 * while an item is set, schedule a retry. Reaching ready resets the retry count, so the next
 * failure waits the short delay again.
 */
package playback;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import timber.log.Timber;

/** ExoPlayer listener for BackgroundAudioPlayer. */
public final class BackgroundAudioListener implements Player.Listener {
    public final BackgroundAudioPlayer owner;

    public BackgroundAudioListener(BackgroundAudioPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_IDLE) {
            // stop() clears currentItem before it stops the player, so the idle state that a
            // deliberate stop causes schedules no retry.
            if (this.owner.currentItem != null) {
                BackgroundAudioPlayer.scheduleRetry(this.owner);
            }
        } else if (state == Player.STATE_READY) {
            // Resetting here means a stream that recovers and later fails again starts over at the
            // 5 s delay rather than the 30 s one.
            this.owner.retryCount = 0;
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        Timber.w(error, "BgAudio: playback error %d", error.errorCode);
        // Called on every error. scheduleRetry itself returns early when a retry is already
        // pending or the item is a web one.
        BackgroundAudioPlayer.scheduleRetry(this.owner);
    }
}
