/*
 * Calls InstallResultReceiver directly with the status a PackageInstaller session sends when the
 * user must confirm. The receiver should start the confirm intent it was handed. A receiver has no
 * activity task, so that start must carry FLAG_ACTIVITY_NEW_TASK.
 */
package com.elratro.player.data.update

import android.content.Intent
import android.content.pm.PackageInstaller
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InstallResultReceiverTest {
    @Test fun pendingUserActionStartsTheConfirmIntent() {
        val ctx = RuntimeEnvironment.getApplication()
        val confirm = Intent("android.content.pm.action.CONFIRM_INSTALL")
        InstallResultReceiver().onReceive(ctx, Intent("com.elratro.player.action.INSTALL_RESULT")
            .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
            .putExtra(Intent.EXTRA_INTENT, confirm))
        val started = shadowOf(ctx).nextStartedActivity
        assertEquals(confirm.action, started.action)
        // Only the NEW_TASK bit is compared, so other flags the receiver adds do not matter.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
