package playback;

import android.widget.TextView;

import com.elratro.player.R;

import app.watermark.PlayerFragment;

import y5.r0_2;

/**
 * Callback of two kinds: kind 0 forwards an error to an optional callback and resumes a
 * continuation; any other kind shows the player status on a text view.
 */
public final class StatusCallbackHandler implements o5.l {
    public final int kind;
    public final Object target;
    public final Object payload;

    public StatusCallbackHandler(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any nonzero kind takes the status branch, where target is a TextView and payload is a
        // PlayerFragment.
        if (kind != 0) {
            TextView view = (TextView) target;
            c1.u_2 fragment = (PlayerFragment) payload;
            PlayerStatus status = (PlayerStatus) obj;
            String string;
            if (status.equals(ReadyStatus.INSTANCE)) {
                string = "";
            } else if (status.equals(SyncingStatus.INSTANCE)) {
                string = fragment.k().getString(R.string.player_syncing);
            } else {
                if (!status.equals(NoContentStatus.INSTANCE)) {
                    // Any status other than the three known ones throws.
                    throw new b4.u_2();
                }
                string = fragment.k().getString(R.string.player_no_content);
            }
            view.setText(string);
            return b5.w_2.a;
        }
        o5.l callback = (o5.l) target;
        y5.k continuation = (y5.k) payload;
        Throwable error = (Throwable) obj;
        // A null callback is allowed, and the continuation check still runs.
        if (callback != null) {
            callback.invoke(error);
        }
        // The continuation is resumed only when its C() is an r0_2, so a repeated call leaves it
        // as is.
        if (continuation.C() instanceof r0_2) {
            continuation.T(b5.w_2.a);
        }
        return b5.w_2.a;
    }
}
