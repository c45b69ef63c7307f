/*
 * Resumes PlaybackController.holdPlayerDuring. It stores the awaited result and calls the method
 * again with null and this object. The controller, onEnded and onError fields stay on this object
 * between the calls.
 */
package playback;

/** Continuation for PlaybackController.holdPlayerDuring. */
public final class PrepareContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public MediaPlayerController controller;
    public kotlin.jvm.functions.Function0<kotlin.Unit> onEnded;
    public kotlin.jvm.functions.Function1<Object, ?> onError;
    public Object result;
    public int state;
    public final PlaybackController owner;

    public PrepareContinuation(PlaybackController owner, kotlin.coroutines.Continuation<Object> completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of state before re-entering.
        this.state |= Integer.MIN_VALUE;
        return this.owner.holdPlayerDuring(null, this);
    }
}
