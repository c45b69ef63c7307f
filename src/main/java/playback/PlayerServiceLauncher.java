/*
 * Starts PlayerForegroundService through startForegroundService. With autostart it adds the
 * boolean extra elratro.launch_on_boot; otherwise the extra is absent rather than false.
 */
package playback;

import android.content.Context;
import android.content.Intent;

import com.elratro.player.playback.PlayerForegroundService;

/** Starts the player foreground service. */
public final class PlayerServiceLauncher {

    public static void startPlaybackService(Context context, boolean autostart) {
        Intent intent = new Intent(context, PlayerForegroundService.class);
        if (autostart) {
            intent.putExtra("elratro.launch_on_boot", true);
        }
        context.startForegroundService(intent);
    }
}
