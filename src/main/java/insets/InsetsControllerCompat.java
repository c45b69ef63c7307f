/*
 * Both policy calls go straight to the platform WindowInsetsController given at construction.
 */
package insets;

import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import compat.WindowCompatHelper;
import policy.InsetsPolicy;

/** API 30+ form of the bar policy, on the window's own insets controller. */
public final class InsetsControllerCompat implements InsetsPolicy {
    private final WindowInsetsController controller;
    private final WindowCompatHelper helper;
    public Window window;

    public InsetsControllerCompat(WindowInsetsController controller, WindowCompatHelper helper) {
        this.controller = controller;
        this.helper = helper;
    }

    @Override
    public void hideBars() {
        // systemBars covers the status and navigation bars together.
        controller.hide(WindowInsets.Type.systemBars());
    }

    @Override
    public void applyBehavior() {
        // With this behavior, a swipe shows the hidden bars for a moment, and they then hide again
        // by themselves.
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
