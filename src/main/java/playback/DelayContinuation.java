/*
 * Resumes PlaybackController.markPlayed. It stores the awaited result and re-enters the method
 * with 0L for the long argument and this object as its continuation.
 */
package playback;

/** Continuation for PlaybackController.markPlayed. */
public final class DelayContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public long timeout;
    public Object result;
    public int state;
    public final PlaybackController owner;

    public DelayContinuation(PlaybackController owner, kotlin.coroutines.Continuation<Object> completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the top bit is set; timeout stays as stored on this object.
        this.state |= Integer.MIN_VALUE;
        return this.owner.markPlayed(0L, this);
    }
}
