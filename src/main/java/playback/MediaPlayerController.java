/*
 * Wraps one ExoPlayer and plays either single media files or adaptive and RTSP streams in it. play
 * takes a cached local file or a remote URL through a progressive source and loops it when muted.
 * playStream builds the source from the protocol's MIME type and plays once. A MediaPlayerListener
 * attached at construction forwards end and error events to the nullable onEnded and onError
 * fields, so callers set those before or after starting playback.
 */
package playback;

import android.content.Context;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.Player;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import okhttp3.OkHttpClient;

import app.state.Media;
import app.state.StreamProtocol;

/** ExoPlayer manager for playing media items. */
public final class MediaPlayerController {

    private static final MediaPlayerCompanion Companion = new MediaPlayerCompanion();

    /**
     * Invoked by MediaPlayerListener on STATE_ENDED; null means nothing is called. Muted items run
     * under REPEAT_MODE_ONE and never reach that state, so this fires only for unmuted files and
     * streams.
     */
    public kotlin.jvm.functions.Function0<kotlin.Unit> onEnded;

    /**
     * Receives the PlaybackException after MediaPlayerListener has logged it.
     */
    public kotlin.jvm.functions.Function1<Object, ?> onError;

    /**
     * Set by playStream and cleared by play, so it is non-null only while the last start was a
     * stream.
     */
    public String currentUrl;

    /** OkHttp data source factory for HTTP streaming. */
    public final OkHttpDataSource.Factory httpFactory;

    public final DefaultDataSource.Factory dataSourceFactory;
    public final ExoPlayer player;

    public MediaPlayerController(Context context, OkHttpClient httpClient) {
        this.httpFactory = new OkHttpDataSource.Factory(httpClient);
        this.dataSourceFactory = new DefaultDataSource.Factory(context, this.httpFactory);
        // With noisy-audio handling off, unplugging headphones does not pause playback.
        ExoPlayer exoPlayerBuild =
                new ExoPlayer.Builder(context).setHandleAudioBecomingNoisy(false).build();
        this.player = exoPlayerBuild;
        // The listener holds only this object and reads the callbacks at event time, so changing
        // them later takes effect.
        exoPlayerBuild.addListener(new MediaPlayerListener(this));
    }

    public final void play(Media item, boolean isMuted) {
        String uri;
        // Cleared first so a file play never leaves an older stream URL behind.
        this.currentUrl = null;
        String localPath = item.getCachedPath();
        // Prefer the local file when there is one
        if (localPath != null) {
            uri = "file://" + localPath;
        } else {
            uri = item.getUrl();
        }
        // Use MIME type from the item (may be null)
        MediaItem mediaItem =
                new MediaItem.Builder().setUri(uri).setMimeType(item.getMimeType()).build();
        // Progressive sources read one file; manifests such as HLS need playStream instead.
        ProgressiveMediaSource progressiveMediaSource =
                new ProgressiveMediaSource.Factory(this.dataSourceFactory).createMediaSource(mediaItem);
        ExoPlayer exoPlayer = this.player;
        exoPlayer.setMediaSource(progressiveMediaSource);
        // Muted items loop on the one item, so onEnded is not raised for them; unmuted ones play
        // once and end.
        exoPlayer.setRepeatMode(isMuted ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        // setMediaSource replaces whatever was loaded before; prepare followed by
        // setPlayWhenReady(true) starts playback as soon as enough is buffered.
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(true);
    }

    /** Plays an HLS, DASH or RTSP stream once; the source is picked from the protocol's MIME type. */
    public final void playStream(String url, StreamProtocol protocol) {
        this.currentUrl = url;
        // Any protocol other than HLS or DASH, null included, is treated as RTSP.
        String mimeType =
                protocol == StreamProtocol.HLS
                        ? MimeTypes.APPLICATION_M3U8
                        : protocol == StreamProtocol.DASH ? MimeTypes.APPLICATION_MPD : MimeTypes.APPLICATION_RTSP;
        MediaItem mediaItem = new MediaItem.Builder().setUri(url).setMimeType(mimeType).build();
        ExoPlayer exoPlayer = this.player;
        exoPlayer.setMediaSource(
                new DefaultMediaSourceFactory(this.dataSourceFactory).createMediaSource(mediaItem));
        exoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(true);
    }

    public final void applyVolume(float volume) {
        // Clamps to 0..1: 1.5 becomes 1.0 and -0.2 becomes 0.0. NaN fails both comparisons and
        // reaches setVolume unchanged.
        if (volume < 0.0f) {
            volume = 0.0f;
        } else if (volume > 1.0f) {
            volume = 1.0f;
        }
        this.player.setVolume(volume);
    }
}
