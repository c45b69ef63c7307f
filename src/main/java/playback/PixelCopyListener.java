package playback;

import android.graphics.Bitmap;
import android.view.PixelCopy;

/** Listener for PixelCopy. */
public final class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final y5.k continuation;
    public final Bitmap bitmap;

    public PixelCopyListener(y5.k continuation, Bitmap bitmap) {
        this.continuation = continuation;
        this.bitmap = bitmap;
    }

    @Override
    public final void onPixelCopyFinished(int resultCode) {
        y5.k cont = this.continuation;
        Bitmap bmp = this.bitmap;
        // 0 is PixelCopy.SUCCESS, and the bitmap passes to the caller. On failure it is recycled
        // and null is resumed instead.
        if (resultCode == 0) {
            cont.T(bmp);
            return;
        }
        i7.b_2.a.e("PixelCopy returned %d", resultCode);
        bmp.recycle();
        cont.T(null);
    }
}
