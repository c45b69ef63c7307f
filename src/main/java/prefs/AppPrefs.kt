/*
 * Wraps one private SharedPreferences file with typed setters that write through apply, so a value
 * is visible to readers at once and reaches disk later.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

/** The app's settings and the offline copy of the last applied manifest. */
class AppPrefs(context: Context) {
    /**
     * Public, so callers read values and check keys on it directly; the class offers only setters
     * and one getter.
     */
    val prefs: SharedPreferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    /** Over-the-air updates are checked unless the ota_enabled setting is false. */
    val isOtaEnabled: Boolean get() = prefs.getBoolean("ota_enabled", true)

    /**
     * apply returns at once and writes to disk in the background, so a process death right after
     * can lose the write.
     */
    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    /** Stores [value], or removes the key when it is null. */
    fun putStringOrNull(key: String, value: String?) =
        if (value == null) prefs.edit().remove(key).apply() else putString(key, value)
}
