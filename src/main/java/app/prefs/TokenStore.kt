/*
 * Wraps the device_tokens preferences, which hold the stored token, the paired flag and the
 * autostart-hint flag. Readers go through the methods here, and some writers use prefs directly,
 * as OemAutostart does.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

/** The device's registration: device_id, device_token and whether an operator has paired it. */
class TokenStore(context: Context) {
    /**
     * Exposed so that other code can write its own keys into the same preferences file.
     */
    val prefs: SharedPreferences = context.getSharedPreferences("device_tokens", Context.MODE_PRIVATE)

    fun token(): String? = prefs.getString("device_token", null)

    fun getDeviceToken(): String? = token()

    /** A token is stored and the server has reported the device as paired. */
    fun isPaired(): Boolean = !token().isNullOrEmpty() && prefs.getBoolean("paired", false)

    fun isActivated(): Boolean = isPaired()

    fun isAutostartHintDismissed(): Boolean = prefs.getBoolean("autostart_hint_dismissed", false)
}
