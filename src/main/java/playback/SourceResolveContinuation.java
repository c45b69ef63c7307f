package playback;

import app.image.ImageCrossfader;

/** Continuation for ImageCrossfader.resolveSource. */
public final class SourceResolveContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ImageCrossfader resolver;
    public Object result;
    public int state;
    public final ImageCrossfader owner;

    public SourceResolveContinuation(ImageCrossfader owner, kotlin.coroutines.Continuation<Object> completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this as a resumption, so resolveSource continues its
        // suspended run.
        this.state |= Integer.MIN_VALUE;
        return this.owner.resolveSource(null, this);
    }
}
