/*
 * Static, stateless helpers with no instances. Each changes only the window or controller passed
 * in, and both rely on platform calls added in API 30, so calling them on older releases fails.
 */
package insets;

import android.view.Window;
import android.view.WindowInsetsController;

/** API 30 window calls of MainActivity's full-screen setup; callers check the API level. */
public final class InsetsHelper {

    private InsetsHelper() {
    }

    /** Lets the content draw edge to edge, under where the system bars would be. */
    public static void configureWindow(Window window) {
        window.setDecorFitsSystemWindows(false);
    }

    /** Hidden bars come back only briefly on a swipe from the edge. */
    public static void configureController(WindowInsetsController controller) {
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
