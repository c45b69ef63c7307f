/*
 * Adapts ViewDragHelper's callback to reordered abstract methods. Each framework override is final
 * and only swaps its arguments into the matching abstract method. The dx and dy deltas are
 * dropped, so subclasses see just the new left or top.
 */
package support;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

/**
 * ViewDragHelper.Callback with the override shapes DismissDragCallback uses: (position or pointer id, view)
 * argument order and onViewPositionChanged without dx/dy. The real callbacks hand on to them.
 */
public abstract class DragCallback extends ViewDragHelper.Callback {
    /**
     * Returns the clamped left; it takes the proposed left before the child, the reverse of the
     * framework order.
     */
    public abstract int clampViewPositionHorizontal(int left, View child);

    public abstract int clampViewPositionVertical(int top, View child);

    public abstract void onViewCaptured(int activePointerId, View capturedChild);

    public abstract void onViewPositionChanged(View changedView, int left, int top);

    public abstract boolean tryCaptureView(int pointerId, View child);

    /**
     * final, so a subclass cannot override the framework signature and bypass the reordered
     * method.
     */
    @Override
    public final int clampViewPositionHorizontal(View child, int left, int dx) {
        return clampViewPositionHorizontal(left, child);
    }

    @Override
    public final int clampViewPositionVertical(View child, int top, int dy) {
        return clampViewPositionVertical(top, child);
    }

    @Override
    public final void onViewCaptured(View capturedChild, int activePointerId) {
        onViewCaptured(activePointerId, capturedChild);
    }

    /**
     * dx and dy are discarded; subclasses work from left and top alone.
     */
    @Override
    public final void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        onViewPositionChanged(changedView, left, top);
    }

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        return tryCaptureView(pointerId, child);
    }
}
