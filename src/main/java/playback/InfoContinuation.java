package playback;

import app.work.LayerHolder;

/** Continuation for PlaybackController.showWebItem. */
public final class InfoContinuation extends h5.c_2 {
    public Object result;
    public int state;
    public LayerHolder info;
    public final PlaybackController owner;

    public InfoContinuation(PlaybackController owner, h5.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this call as a resumption of showWebItem.
        this.state |= Integer.MIN_VALUE;
        return this.owner.showWebItem(null, this);
    }
}
