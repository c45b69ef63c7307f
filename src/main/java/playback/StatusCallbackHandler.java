/*
 * One Function1 serves two unrelated jobs selected by kind, and target and payload are cast to
 * different types in each. Kind 0 expects a nullable Function1 and a CancellableContinuation. Any
 * other kind expects a TextView and a PlayerFragment. A mismatched pair throws ClassCastException
 * on the first invoke, not at construction.
 */
package playback;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elratro.player.R;

import app.watermark.PlayerFragment;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;

/**
 * Callback of two kinds: kind 0 forwards an error to an optional callback and resumes a
 * continuation; any other kind shows the player status on a text view.
 */
public final class StatusCallbackHandler implements Function1<Object, Object> {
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
        // Status branch: the argument must be a PlayerStatus. A null status throws a
        // NullPointerException at the first equals call.
        if (kind != 0) {
            TextView view = (TextView) target;
            Fragment fragment = (PlayerFragment) payload;
            PlayerStatus status = (PlayerStatus) obj;
            String string;
            if (status.equals(ReadyStatus.INSTANCE)) {
                // Ready shows nothing, so the status text disappears once playback is ready.
                string = "";
            } else if (status.equals(SyncingStatus.INSTANCE)) {
                // requireContext throws IllegalStateException if the fragment is detached when the
                // status arrives.
                string = fragment.requireContext().getString(R.string.player_syncing);
            } else {
                if (!status.equals(NoContentStatus.INSTANCE)) {
                    // Any PlayerStatus other than the three checked ones throws here.
                    throw new NoWhenBranchMatchedException();
                }
                string = fragment.requireContext().getString(R.string.player_no_content);
            }
            view.setText(string);
            return Unit.INSTANCE;
        }
        // Error branch: a null Throwable passes the cast and is forwarded as it is.
        Function1 callback = (Function1) target;
        CancellableContinuation continuation = (CancellableContinuation) payload;
        Throwable error = (Throwable) obj;
        if (callback != null) {
            callback.invoke(error);
        }
        // Resuming a continuation that is already resumed would throw, so it is skipped unless
        // still active; a cancelled one is left alone.
        if (continuation.isActive()) {
            continuation.resumeWith(Unit.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}
