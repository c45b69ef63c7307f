/*
 * Stand-in, not the library: androidx.media3:media3-exoplayer-rtsp is not served by the registry, and an RTSP
 * client would outgrow its callers. DefaultMediaSourceFactory loads RtspMediaSource.Factory by name for RTSP
 * items; this one gives a source that fails to load with a clear error, so the player reports it through its
 * own error path and the playlist goes on.
 */
package androidx.media3.exoplayer.rtsp;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.source.BaseMediaSource;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.upstream.Allocator;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

import java.io.IOException;

/** An RTSP source that never loads: RTSP is not available in this build. */
public final class RtspMediaSource extends BaseMediaSource {

    /** What DefaultMediaSourceFactory creates for RTSP items. */
    public static final class Factory implements MediaSource.Factory {

        @Override
        public Factory setDrmSessionManagerProvider(DrmSessionManagerProvider provider) {
            return this;
        }

        @Override
        public Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy policy) {
            return this;
        }

        @Override
        public int[] getSupportedTypes() {
            return new int[] {C.CONTENT_TYPE_RTSP};
        }

        @Override
        public RtspMediaSource createMediaSource(MediaItem mediaItem) {
            return new RtspMediaSource(mediaItem);
        }
    }

    private final MediaItem mediaItem;

    private RtspMediaSource(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    /**
     * The library's source opens the RTSP session here. This one does nothing and publishes no
     * timeline, so the player waits until it calls maybeThrowSourceInfoRefreshError and gets the
     * error.
     */
    @Override
    protected void prepareSourceInternal(TransferListener mediaTransferListener) {}

    /** The player asks while it waits for the stream: it gets the load error. */
    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        throw new IOException("RTSP is not available in this build: " + mediaItem.localConfiguration.uri);
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        throw new UnsupportedOperationException("RTSP is not available in this build");
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {}

    @Override
    protected void releaseSourceInternal() {}
}
