package autostart

import android.content.Context
import app.pairing.OemAutostart

/** True when the player can start on its own after a reboot (see [OemAutostart.isGranted]). */
fun isAutostartEnabled(context: Context): Boolean = OemAutostart.isGranted(context)
