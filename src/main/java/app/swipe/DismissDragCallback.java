/*
 * Drives a horizontal drag-to-dismiss gesture for one view on behalf of a SwipeDismissBehavior.
 * When a pointer captures the view, its left edge is saved as startLeft. Every move is then
 * clamped to a window around that edge, which depends on the behavior's d value and the layout
 * direction, and the view fades as it travels. On release the callback picks either a dismissed or
 * a restored end position, and may post a SettleRunnable on the view's next animation frame.
 */
package app.swipe;

import android.view.View;
import android.view.ViewParent;

import java.util.WeakHashMap;

import compat.ViewSupport;
import support.DragCallback;

public final class DismissDragCallback extends DragCallback {
    /**
     * A value of -1 means no pointer holds the view; it is set in onViewCaptured and cleared in
     * onViewReleased.
     */
    public int activePointerId;
    public final SwipeDismissBehavior behavior;
    /**
     * Left edge of the view at capture; the clamp window, the fade distance and the release
     * targets are all measured from it.
     */
    public int startLeft;

    public DismissDragCallback(SwipeDismissBehavior swipeDismissBehavior) {
        this.behavior = swipeDismissBehavior;
        this.activePointerId = -1;
    }

    @Override
    public final int clampViewPositionHorizontal(int i, View view) {
        int i2;
        int iMin;
        WeakHashMap weakHashMap = ViewSupport.viewMap;
        // Layout direction 1 is right-to-left, which mirrors the windows chosen for d values 0 and
        // 1.
        boolean z = view.getLayoutDirection() == 1;
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        int i3 = swipeDismissBehavior.d;
        // Example with startLeft 0 and width 300: d 0 in left-to-right allows 0..300, d 1 allows
        // -300..0, and any other d allows -300..300. A requested left of -50 under d 0 returns 0.
        if (i3 == 0) {
            if (z) {
                i2 = this.startLeft - view.getWidth();
                iMin = this.startLeft;
            } else {
                i2 = this.startLeft;
                iMin = view.getWidth() + i2;
            }
        } else if (i3 == 1) {
            if (z) {
                i2 = this.startLeft;
                iMin = view.getWidth() + i2;
            } else {
                i2 = this.startLeft - view.getWidth();
                iMin = this.startLeft;
            }
        } else {
            i2 = this.startLeft - view.getWidth();
            iMin = view.getWidth() + this.startLeft;
        }
        return Math.min(Math.max(i2, i), iMin);
    }

    @Override
    public final int clampViewPositionVertical(int i, View view) {
        // Keeps the current top, so the view never moves vertically.
        return view.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        return view.getWidth();
    }

    @Override
    public final void onViewCaptured(int i, View view) {
        this.activePointerId = i;
        this.startLeft = view.getLeft();
        // Stops ancestors from taking over the gesture once the view is captured; the behavior's c
        // flag is true only while that request runs.
        ViewParent parent = view.getParent();
        if (parent != null) {
            SwipeDismissBehavior swipeDismissBehavior = this.behavior;
            swipeDismissBehavior.c = true;
            parent.requestDisallowInterceptTouchEvent(true);
            swipeDismissBehavior.c = false;
        }
    }

    @Override
    public final void onViewDragStateChanged(int i) {
    }

    @Override
    public final void onViewPositionChanged(View view, int i, int i2) {
        float width = view.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        float f = width * swipeDismissBehavior.e;
        float width2 = view.getWidth() * swipeDismissBehavior.f;
        // Fading depends only on the distance from startLeft, not on its direction. Example: width
        // 200, e 0.1 and f 0.6 give thresholds of 20 and 120, so a move of 70 gives alpha 1 -
        // 50/100 = 0.5.
        float fAbs = Math.abs(i - this.startLeft);
        if (fAbs <= f) {
            view.setAlpha(1.0f);
        } else if (fAbs >= width2) {
            view.setAlpha(0.0f);
        } else {
            view.setAlpha(Math.min(Math.max(0.0f, 1.0f - ((fAbs - f) / (width2 - f))), 1.0f));
        }
    }

    @Override
    public final void onViewReleased(View view, float f, float f2) {
        int iRound;
        boolean z = false;
        boolean dismiss;
        // Frees the capture so that any pointer may grab the view again through tryCaptureView.
        this.activePointerId = -1;
        int width = view.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        // A fling dismisses only in an allowed direction; a slow release needs half the width.
        if (f != 0.0f) {
            WeakHashMap weakHashMap = ViewSupport.viewMap;
            boolean z2 = view.getLayoutDirection() == 1;
            int i = swipeDismissBehavior.d;
            if (i == 2) {
                dismiss = true;
            } else if (i == 0) {
                dismiss = z2 ? f < 0.0f : f > 0.0f;
            } else if (i == 1) {
                dismiss = z2 ? f > 0.0f : f < 0.0f;
            } else {
                dismiss = false;
            }
        } else {
            // Example: a width of 300 needs a drag of at least 150 pixels in either direction.
            int left = view.getLeft() - this.startLeft;
            int iRound2 = Math.round(view.getWidth() * 0.5f);
            dismiss = Math.abs(left) >= iRound2;
        }
        if (dismiss) {
            // Dismissal moves the view one full width away from startLeft. It goes leftward on a
            // negative fling, and otherwise toward whichever side the view already sits on.
            if (f < 0.0f) {
                iRound = this.startLeft - width;
            } else {
                iRound = view.getLeft() >= this.startLeft ? this.startLeft + width : this.startLeft - width;
            }
            z = true;
        } else {
            iRound = this.startLeft;
        }
        // When settleCapturedViewAt returns true, a SettleRunnable carrying the view and the
        // dismiss result runs on the next animation frame.
        if (swipeDismissBehavior.a.settleCapturedViewAt(iRound, view.getTop())) {
            SettleRunnable settle = new SettleRunnable(swipeDismissBehavior, view, z);
            WeakHashMap weakHashMap = ViewSupport.viewMap;
            view.postOnAnimation(settle);
        }
    }

    @Override
    public final boolean tryCaptureView(int i, View view) {
        int i2 = this.activePointerId;
        // A second pointer cannot take a view that another pointer already holds, and behavior.r
        // must also accept the view.
        return (i2 == -1 || i2 == i) && this.behavior.r(view);
    }
}
