package playback;

import app.state.Media;

/** Continuation for PlaybackController.showVideoItem. */
public final class SourceContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Media item;
    public Object result;
    public int state;
    public final PlaybackController owner;

    public SourceContinuation(PlaybackController owner, kotlin.coroutines.Continuation<Object> completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells showVideoItem that this call resumes a suspended run.
        this.state |= Integer.MIN_VALUE;
        return this.owner.showVideoItem(null, this);
    }
}
