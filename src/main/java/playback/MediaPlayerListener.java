/*
 * Forwards its ExoPlayer's end and error events to the MediaPlayerController it was built with, by
 * calling that controller's nullable onEnded and onError fields.
 */
package playback;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import timber.log.Timber;

/** Listener for MediaPlayerController. */
public final class MediaPlayerListener implements Player.Listener {
    public final MediaPlayerController owner;

    public MediaPlayerListener(MediaPlayerController owner) {
        this.owner = owner;
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // Only STATE_ENDED is acted on; idle, buffering and ready changes are ignored.
        if (state == Player.STATE_ENDED) {
            // The callback is read into a local once, so the null check and the call use the same
            // value.
            kotlin.jvm.functions.Function0<kotlin.Unit> onEnded = this.owner.onEnded;
            if (onEnded != null) {
                onEnded.invoke();
            }
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        // The error is logged even when no onError callback is set.
        Timber.w(error, "ExoPlayer error %d", error.errorCode);
        kotlin.jvm.functions.Function1<Object, ?> onError = this.owner.onError;
        if (onError != null) {
            onError.invoke(error);
        }
    }
}
