/*
 * Starts PlayerForegroundService the way a boot autostart does, with the launch-on-boot extra, and
 * drives it through onCreate and one onStartCommand. The service should post a foreground
 * notification and start MainActivity.
 */
package com.elratro.player.playback

import android.content.Intent
import com.elratro.player.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayerForegroundServiceTest {
    @Test fun autostartGoesForegroundAndBringsUpMainActivity() {
        val ctx = RuntimeEnvironment.getApplication()
        val intent = Intent(ctx, PlayerForegroundService::class.java).putExtra("elratro.launch_on_boot", true)
        // startCommand(0, 1) delivers the intent with no flags as start id 1.
        val service = Robolectric.buildService(PlayerForegroundService::class.java, intent).create().startCommand(0, 1).get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        assertEquals(MainActivity::class.java.name, shadowOf(ctx).nextStartedActivity.component!!.className)
    }
}
