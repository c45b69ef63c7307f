/*
 * Resumes the static PlaybackController.runLoop. It stores the awaited result and passes the owner
 * and this object back in, so iterator and service stay on this object between calls.
 */
package playback;

import java.util.Iterator;

/** Continuation for PlaybackController.runLoop. */
public final class IteratorContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int state;
    public Iterator iterator;
    public PlaybackController service;
    public final PlaybackController owner;

    public IteratorContinuation(PlaybackController owner, kotlin.coroutines.Continuation<Object> completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of state; the lower bits are left as they were.
        this.state |= Integer.MIN_VALUE;
        return PlaybackController.runLoop(this.owner, this);
    }
}
