/*
 * Builds one androidx WindowInsetsControllerCompat from the window and the helper's view at
 * construction, and sends both policy calls to it.
 */
package insets;

import android.view.Window;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import compat.WindowCompatHelper;
import policy.InsetsPolicy;

/** Bar policy below API 30, through androidx WindowInsetsControllerCompat. */
public final class LegacyInsetsController implements InsetsPolicy {
    private final WindowInsetsControllerCompat controller;

    public LegacyInsetsController(Window window, WindowCompatHelper helper) {
        // The androidx class picks the mechanism that fits the running API level, so this path
        // also works on releases before 30.
        this.controller = new WindowInsetsControllerCompat(window, helper.view);
    }

    @Override
    public void hideBars() {
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }

    @Override
    public void applyBehavior() {
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
