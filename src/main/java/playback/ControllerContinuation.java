/*
 * Resumes PlaybackController.playDownloadedVideo. It keeps the awaited result and calls the method
 * again with null as its first argument and this object as the continuation.
 */
package playback;

/** Continuation for PlaybackController.playDownloadedVideo. */
public final class ControllerContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public MediaPlayerController controller;
    public Object result;
    public int state;
    public final PlaybackController owner;

    public ControllerContinuation(PlaybackController owner, kotlin.coroutines.Continuation<Object> completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of state before the call, leaving the lower bits unchanged.
        this.state |= Integer.MIN_VALUE;
        return this.owner.playDownloadedVideo(null, this);
    }
}
