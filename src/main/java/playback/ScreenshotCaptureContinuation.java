/*
 * Resumes ScreenshotCapture.capture. It stores the awaited result and calls it again with null,
 * two zeros and this object. The int fields I$0 to I$3 live on this object, so they survive
 * between the calls.
 */
package playback;

/** Continuation for ScreenshotUploader.capture. */
public final class ScreenshotCaptureContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public Object result;
    public int state;
    public final ScreenshotCapture owner;

    public ScreenshotCaptureContinuation(ScreenshotCapture owner, kotlin.coroutines.Continuation<Object> completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of state; the lower bits are unchanged.
        this.state |= Integer.MIN_VALUE;
        return this.owner.capture(null, 0, 0, this);
    }
}
