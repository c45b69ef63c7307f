/*
 * Finishes a PixelCopy request that a coroutine awaits. On success it resumes the coroutine with
 * the target bitmap. On failure it recycles that bitmap and resumes with null, so the caller gets
 * either a usable bitmap or nothing.
 */
package playback;

import android.graphics.Bitmap;
import android.view.PixelCopy;

import kotlinx.coroutines.CancellableContinuation;

import timber.log.Timber;

/** Listener for PixelCopy. */
public final class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final CancellableContinuation<? super Bitmap> continuation;
    public final Bitmap bitmap;

    public PixelCopyListener(CancellableContinuation<? super Bitmap> continuation, Bitmap bitmap) {
        this.continuation = continuation;
        this.bitmap = bitmap;
    }

    @Override
    public final void onPixelCopyFinished(int resultCode) {
        CancellableContinuation<? super Bitmap> cont = this.continuation;
        Bitmap bmp = this.bitmap;
        // 0 is PixelCopy.SUCCESS; on this path ownership of the bitmap passes to the resumed
        // caller.
        if (resultCode == 0) {
            cont.resumeWith(bmp);
            return;
        }
        Timber.w("PixelCopy returned %d", resultCode);
        // The bitmap is recycled before resuming, so a failed copy never reaches the caller.
        bmp.recycle();
        cont.resumeWith(null);
    }
}
