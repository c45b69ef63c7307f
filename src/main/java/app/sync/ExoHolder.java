/*
 * A Runnable posted to perform a delayed background-audio retry.
 */
package app.sync;

import playback.BackgroundAudioPlayer;

/** The background-audio retry: clears the pending flag and starts the current item again. */
public final class ExoHolder implements Runnable {
    public final BackgroundAudioPlayer player;

    /** The int selects nothing here. */
    public ExoHolder(int kind, BackgroundAudioPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        // The flag is cleared before playCurrent runs, so the player no longer sees a retry as
        // pending while it starts the item again.
        player.retryScheduled = false;
        player.playCurrent();
    }
}
