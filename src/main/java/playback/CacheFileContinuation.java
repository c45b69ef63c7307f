/*
 * Resumes PlaybackController.downloadWithRetry. invokeSuspend stores the result of the awaited
 * step and calls the static method again, passing the owner, null for the item argument and this
 * object.
 */
package playback;

import app.state.Media;

import java.io.File;

/** Continuation for PlaybackController.downloadWithRetry. */
public final class CacheFileContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Media item;
    public File file;
    public int state;
    public Object result;
    public int stateBits;
    public PlaybackController service;
    public final PlaybackController owner;

    public CacheFileContinuation(PlaybackController owner, kotlin.coroutines.Continuation<Object> completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit goes on stateBits, not on state, before re-entering the method.
        this.stateBits |= Integer.MIN_VALUE;
        return PlaybackController.downloadWithRetry(this.owner, null, this);
    }
}
