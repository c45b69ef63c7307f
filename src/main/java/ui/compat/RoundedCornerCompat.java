package ui.compat;

import android.view.RoundedCorner;
import android.view.WindowInsets;

/** Wrapper for reading the top rounded corners from window insets. */
public abstract class RoundedCornerCompat {

    /**
     * Either corner may be null when the display reports no rounded corner at that position.
     */
    public static RoundedCorner topLeftCorner(WindowInsets insets) {
        return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
    }

    public static RoundedCorner topRightCorner(WindowInsets insets) {
        return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
    }
}
