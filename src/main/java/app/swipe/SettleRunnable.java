/*
 * A frame callback that reposts itself: while the drag helper still has movement to settle, it
 * schedules itself for the next animation frame. It stops once continueSettling returns false or
 * no helper is set.
 */
package app.swipe;

import android.view.View;

/**
 * The settle runnable of the swipe-dismiss behaviour: keeps settling the released view each frame.
 * Whether the view ends dismissed is the host's to report; this stand-in has no listener for it.
 */
public final class SettleRunnable implements Runnable {
    private final SwipeDismissBehavior behavior;
    private final View view;

    public SettleRunnable(SwipeDismissBehavior behavior, View view, boolean dismiss) {
        this.behavior = behavior;
        this.view = view;
    }

    @Override
    public void run() {
        // A null helper ends the loop at once. Passing true to continueSettling defers the
        // helper's switch to idle.
        if (behavior.a != null && behavior.a.continueSettling(true)) {
            view.postOnAnimation(this);
        }
    }
}
