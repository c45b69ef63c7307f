/*
 * Holds one view, fixed at construction, which LegacyInsetsController hands to
 * WindowInsetsControllerCompat.
 */
package compat;

import android.view.View;

/** The decor view whose window the insets controllers act on. */
public final class WindowCompatHelper {
    public final View view;

    public WindowCompatHelper(View view) {
        this.view = view;
    }
}
