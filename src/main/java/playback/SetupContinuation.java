package playback;

import app.state.Stream;

/** Continuation for PlaybackController.playAudioItem. */
public final class SetupContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object candidate;
    public Stream config;
    public MediaPlayerController controller;
    public Object result;
    public int state;
    public final PlaybackController owner;

    public SetupContinuation(PlaybackController owner, kotlin.coroutines.Continuation<Object> completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this call as a resumption of playAudioItem.
        this.state |= Integer.MIN_VALUE;
        return this.owner.playAudioItem(null, this);
    }
}
