/*
 * As a registered back callback its body does nothing, so while enabled it consumes every Back
 * press.
 */
package startup;

import androidx.activity.OnBackPressedCallback;

/** Back press handler of the kiosk activity: while enabled it swallows Back, so the player cannot be left. */
public final class BackPressCallback extends OnBackPressedCallback {

    public BackPressCallback(boolean enabled) {
        super(enabled);
    }

    @Override
    public void handleOnBackPressed() {
    }
}
