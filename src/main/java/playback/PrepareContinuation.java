package playback;

/** Continuation for PlaybackController.holdPlayerDuring. */
public final class PrepareContinuation extends h5.c_2 {
    public MediaPlayerController controller;
    public o5.a_2 onEnded;
    public o5.l onError;
    public Object result;
    public int state;
    public final PlaybackController owner;

    public PrepareContinuation(PlaybackController owner, h5.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells holdPlayerDuring that this call resumes a suspended run.
        this.state |= Integer.MIN_VALUE;
        return this.owner.holdPlayerDuring(null, this);
    }
}
