/*
 * Mutable swipe-dismiss drag state with defaults of any direction and alpha fading over the first
 * half of the view's width.
 */
package app.swipe;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

/**
 * The state of the swipe-to-dismiss behaviour that DismissDragCallback drives (Material's
 * SwipeDismissBehavior keeps it package-private): a = the drag helper, c = requesting
 * disallow-intercept, d = swipe direction (0 start to end, 1 end to start, 2 any), e and f = the
 * alpha start and end distances as fractions of the view's width.
 */
public class SwipeDismissBehavior {
    public ViewDragHelper a;
    public boolean c;
    public int d = 2;
    public float e = 0.0f;
    /**
     * On a 400 px wide view, alpha starts falling at 0 px of drag and reaches its end value at 200
     * px.
     */
    public float f = 0.5f;

    /** canSwipeDismissView: every view may be swiped away. */
    public boolean r(View view) {
        return true;
    }
}
