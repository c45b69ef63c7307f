/*
 * Looks up, by the device manufacturer, a vendor settings screen that controls whether apps may
 * start after boot, and opens that screen. The manager is looked up again from Build.MANUFACTURER
 * on every access, so nothing is cached. Once the screen has opened, a flag in the token
 * preferences marks the hint as handled, and isGranted reports true from then on. On a device with
 * no listed manager, isGranted is always true and getManagerIntent is null.
 */
package app.pairing

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import app.di.AppContainer

/**
 * The autostart manager of vendors whose firmware keeps apps from starting on their own after a
 * reboot. Elsewhere the boot start needs no permission, so nothing asks for attention.
 */
object OemAutostart {

    /**
     * Pairs the name shown in the banner with the explicit component that is launched.
     */
    private class Manager(val friendlyName: String, val component: ComponentName)

    /**
     * Keys are lower-case manufacturer names. They are matched against the lower-cased
     * Build.MANUFACTURER, so a manufacturer that is not listed gets no manager.
     */
    private val managers = mapOf(
        "xiaomi" to Manager("Security", ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")),
        "huawei" to Manager("Phone Manager", ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")),
        "oppo" to Manager("Security Center", ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity")),
        "vivo" to Manager("i Manager", ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")),
        "asus" to Manager("Mobile Manager", ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.autostart.AutoStartActivity")),
    )

    /**
     * A null MANUFACTURER becomes an empty string, which matches no key.
     */
    private val manager: Manager? get() = managers[Build.MANUFACTURER.orEmpty().lowercase()]

    /** True on a device whose vendor has an autostart manager. */
    val needsAttention: Boolean get() = manager != null

    /** Name of the vendor's settings app, for the banner text. */
    val friendlyName: String get() = manager?.friendlyName ?: Build.MANUFACTURER.orEmpty()

    /** The vendor's autostart screen, or null where there is none. */
    fun getManagerIntent(): Intent? =
        manager?.let { Intent().setComponent(it.component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }

    /** Starts [intent]; false when there is none or no app on the device answers it. */
    fun startActivity(context: Context, intent: Intent?): Boolean {
        // A null intent means this device has no manager, so nothing is started.
        if (intent == null) return false
        // The listed screen may be missing or not exported on a given firmware. Either failure
        // returns false instead of crashing the caller.
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        } catch (e: SecurityException) {
            false
        }
    }

    /** Opens the autostart screen; once it has been opened the hint counts as dealt with. */
    @JvmStatic
    fun open(context: Context) {
        // The flag is written only when the screen actually opened, so a failed attempt leaves the
        // hint in place.
        if (startActivity(context, getManagerIntent())) {
            // apply writes to disk in the background, but the in-memory preferences update at
            // once, so isAutostartHintDismissed sees true immediately.
            AppContainer.from(context).tokens.prefs.edit().putBoolean("autostart_hint_dismissed", true).apply()
        }
    }

    /** No vendor manager, or the user was sent to it: the app can start on its own. */
    @JvmStatic
    fun isGranted(context: Context): Boolean =
        !needsAttention || AppContainer.from(context).tokens.isAutostartHintDismissed()
}
