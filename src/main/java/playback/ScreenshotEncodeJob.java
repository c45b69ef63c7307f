/*
 * Shrinks a captured bitmap so its longer side fits maxDimension and encodes it as JPEG bytes at
 * the given quality, running as a suspend lambda that create and invoke build and start. On
 * success the input bitmap and any scaled copy are both recycled before the bytes are returned.
 * Any Throwable is logged and turns into a null result instead of an exception.
 */
package playback;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import timber.log.Timber;

/** Encoding job for ScreenshotUploader. */
public final class ScreenshotEncodeJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Bitmap bitmap;
    public final int height;
    public final int maxDimension;
    public final int quality;
    public final int width;

    public ScreenshotEncodeJob(
            int width, int height, int maxDimension, Bitmap bitmap, int quality, Continuation completion) {
        super(2, completion);
        this.width = width;
        this.height = height;
        this.maxDimension = maxDimension;
        this.bitmap = bitmap;
        this.quality = quality;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // Builds a new job with the same inputs bound to the given completion; invoke uses it, so
        // each run gets its own continuation.
        return new ScreenshotEncodeJob(
                this.width, this.height, this.maxDimension, this.bitmap, this.quality, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ScreenshotEncodeJob) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the lambda was resumed with a failure result, before any work is done.
        ResultKt.throwOnFailure(obj);
        try {
            int width = this.width;
            int height = this.height;
            // Scale down so the longer side fits maxDimension, keeping at least 1 px per side.
            int max = Math.max(width, height);
            Pair<Integer, Integer> size;
            if (max <= this.maxDimension) {
                size = new Pair<>(width, height);
            } else {
                // Example: 1920x1080 with maxDimension 1280 gives a scale of about 0.6667, so
                // 1280x720. The float products are truncated toward zero.
                float scale = (float) this.maxDimension / max;
                int scaledWidth = (int) (width * scale);
                int scaledHeight = (int) (height * scale);
                // A thin image such as 4000x2 fitted into 1000 scales its short side to 0.5, which
                // truncates to 0 and is raised to 1.
                size = new Pair<>(scaledWidth < 1 ? 1 : scaledWidth, scaledHeight < 1 ? 1 : scaledHeight);
            }
            int targetWidth = size.getFirst();
            int targetHeight = size.getSecond();
            Bitmap bitmap = this.bitmap;
            if (targetWidth != width || targetHeight != height) {
                Bitmap bitmapCreateScaledBitmap =
                        Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
                // The source is recycled as soon as the scaled copy exists, so at most two bitmaps
                // are alive at once and only briefly.
                bitmap.recycle();
                bitmap = bitmapCreateScaledBitmap;
            }
            // The buffer starts at 64 KiB and grows if the JPEG is larger.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(65536);
            // quality goes unchanged to Bitmap.compress, which expects 0 to 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, this.quality, byteArrayOutputStream);
            bitmap.recycle();
            return byteArrayOutputStream.toByteArray();
        } catch (Throwable th) {
            Timber.w(th, "ScreenshotCapture: encode failed");
            // A null result tells the caller that encoding failed.
            return null;
        }
    }
}
