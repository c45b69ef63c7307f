/*
 * Resumes PlaybackController.showWebItem. It stores the result of the awaited step and calls the
 * method again with null as the item and this object, whose info field lives across the call.
 */
package playback;

import app.work.LayerHolder;

/** Continuation for PlaybackController.showWebItem. */
public final class InfoContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int state;
    public LayerHolder info;
    public final PlaybackController owner;

    public InfoContinuation(PlaybackController owner, kotlin.coroutines.Continuation<Object> completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of state before re-entering.
        this.state |= Integer.MIN_VALUE;
        return this.owner.showWebItem(null, this);
    }
}
