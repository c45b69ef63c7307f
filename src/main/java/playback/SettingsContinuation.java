package playback;

import app.state.Playable;

/** Continuation for PlaybackController.playItem. */
public final class SettingsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int state;
    public PlaybackController service;
    public Playable settings;
    public final PlaybackController owner;

    public SettingsContinuation(PlaybackController owner, kotlin.coroutines.Continuation<Object> completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this call as a resumption of playItem.
        this.state |= Integer.MIN_VALUE;
        return this.owner.playItem(null, this);
    }
}
