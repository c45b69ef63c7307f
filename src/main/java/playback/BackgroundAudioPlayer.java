package playback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import okhttp3.OkHttpClient;

import app.state.BackgroundAudio;
import app.state.BackgroundKind;
import app.sync.ExoHolder;

import timber.log.Timber;

/** Background audio player for HLS streams, with an optional web view that follows the mute state. */
public final class BackgroundAudioPlayer {

    private static final BackgroundAudioCompanion Companion = new BackgroundAudioCompanion();

    public final Context context;

    public final OkHttpClient httpClient;
    public final FrameLayout container;
    public final Handler handler;
    public final ExoPlayer player;
    public BackgroundAudio currentItem;
    public boolean muted;
    public boolean retryScheduled;

    /** Retry counter; escalating delay (5s then 30s). */
    public int retryCount;

    public WebView webView;

    public BackgroundAudioPlayer(
            Context context, OkHttpClient httpClient, FrameLayout container) {
        this.context = context;
        this.httpClient = httpClient;
        this.container = container;
        this.handler = new Handler(Looper.getMainLooper());
        ExoPlayer newPlayer = new ExoPlayer.Builder(context).build();
        // Repeat all keeps the stream looping instead of ending.
        newPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        newPlayer.setVolume(1.0f);
        newPlayer.addListener(new BackgroundAudioListener(this));
        this.player = newPlayer;
    }

    /** Stop playback and clean up. */
    public final void stop() {
        this.currentItem = null;
        // Drops any pending retry so it cannot restart playback after release.
        this.handler.removeCallbacksAndMessages(null);
        this.retryScheduled = false;
        this.retryCount = 0;
        this.player.stop();
        this.player.clearMediaItems();
        WebView webView = this.webView;
        if (webView != null) {
            webView.stopLoading();
            // Blanks and pauses the page before it is detached and destroyed.
            webView.loadUrl("about:blank");
            webView.onPause();
            this.container.removeView(webView);
            webView.destroy();
        }
        this.webView = null;
    }

    /** Plays the given background audio, or stops it when null; the item already playing keeps on. */
    public final void play(BackgroundAudio item) {
        if (item != null && item.equals(this.currentItem)) return;
        stop();
        this.currentItem = item;
        playCurrent();
    }

    /** Starts the current item: audio and HLS in the looping player, a web page in a web view. */
    public final void playCurrent() {
        BackgroundAudio item = this.currentItem;
        if (item == null) return;
        if (item.kind == BackgroundKind.HLS) {
            playUrl(item.url);
        } else if (item.kind == BackgroundKind.AUDIO) {
            OkHttpDataSource.Factory okHttpFactory = new OkHttpDataSource.Factory(this.httpClient);
            this.player.setMediaSource(new ProgressiveMediaSource.Factory(okHttpFactory)
                    .createMediaSource(MediaItem.fromUri(item.url)));
            this.player.prepare();
            this.player.setPlayWhenReady(true);
        } else {
            WebView view = this.webView;
            if (view == null) {
                view = new WebView(this.context);
                view.getSettings().setJavaScriptEnabled(true);
                view.getSettings().setMediaPlaybackRequiresUserGesture(false);
                view.setWebViewClient(new WebViewLogger());
                this.container.addView(view, new FrameLayout.LayoutParams(-1, -1));
                this.webView = view;
            }
            view.loadUrl(item.url);
        }
        applyMute();
    }

    /** Plays the HLS stream at the given URL. */
    public final void playUrl(String url) {
        // A new data source and HLS source are built on every call, all sharing the given HTTP
        // client.
        OkHttpDataSource.Factory okHttpFactory = new OkHttpDataSource.Factory(this.httpClient);
        HlsMediaSource hlsMediaSource =
                new HlsMediaSource.Factory(okHttpFactory).createMediaSource(MediaItem.fromUri(url));
        ExoPlayer exoPlayer = this.player;
        exoPlayer.setMediaSource(hlsMediaSource);
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(true);
    }

    /** Applies the mute state to the player and to the web view's media elements. */
    public final void applyMute() {
        // Player volume covers only the stream. The web view's page media are muted separately
        // below.
        float vol = this.muted ? 0.0f : 1.0f;
        this.player.setVolume(vol);
        WebView webView = this.webView;
        if (webView != null) {
            String js =
                    this.muted
                            ? "document.querySelectorAll('video,audio').forEach(v=>v.muted=true);"
                            : "document.querySelectorAll('video,audio').forEach(v=>v.muted=false);";
            webView.evaluateJavascript(js, null);
        }
    }

    /**
     * Schedules a retry of the current item after a backoff (5s then 30s), unless there is no
     * item, the item is a web one or a retry is already pending.
     */
    public static final void scheduleRetry(BackgroundAudioPlayer player) {
        BackgroundAudio item = player.currentItem;
        // Web items are never retried here, and a pending retry blocks another from being posted.
        if (item == null || item.kind == BackgroundKind.WEB || player.retryScheduled) return;
        player.retryScheduled = true;
        int n = player.retryCount + 1;
        player.retryCount = n;
        // The first retry waits 5 s and every later one 30 s, until STATE_READY or release sets
        // retryCount back to 0.
        long delay = n == 1 ? 5000L : 30000L;
        Timber.w("BgAudio: retry #%d in %d ms", n, delay);
        player.handler.postDelayed(new ExoHolder(18, player), delay);
    }
}
