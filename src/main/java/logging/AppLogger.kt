/*
 * A Kotlin object whose methods are all JvmStatic, so Java code calls them on the class. Every
 * level forwards to the Timber call of the same level, and the long names forward to the short
 * ones.
 */
package logging

import timber.log.Timber

/** The app's logger: hands every line on to Timber. */
object AppLogger {
    /**
     * Four fields, each the same object, so callers reaching the logger through any of these names
     * share one instance.
     */
    @JvmField val sink: AppLogger = this
    @JvmField val logger: AppLogger = this
    @JvmField val instance: AppLogger = this
    @JvmField val Companion: AppLogger = this

    /**
     * Arguments are spread into Timber unchanged, so formatting and filtering follow whatever
     * trees are planted.
     */
    @JvmStatic fun d(fmt: String, vararg args: Any?) = Timber.d(fmt, *args)
    @JvmStatic fun d(t: Throwable?, fmt: String, vararg args: Any?) = Timber.d(t, fmt, *args)
    @JvmStatic fun i(fmt: String, vararg args: Any?) = Timber.i(fmt, *args)
    @JvmStatic fun i(t: Throwable?, fmt: String, vararg args: Any?) = Timber.i(t, fmt, *args)
    @JvmStatic fun w(fmt: String, vararg args: Any?) = Timber.w(fmt, *args)
    @JvmStatic fun w(t: Throwable?, fmt: String, vararg args: Any?) = Timber.w(t, fmt, *args)
    @JvmStatic fun e(fmt: String, vararg args: Any?) = Timber.e(fmt, *args)
    @JvmStatic fun e(t: Throwable?, fmt: String, vararg args: Any?) = Timber.e(t, fmt, *args)
    @JvmStatic fun info(fmt: String, vararg args: Any?) = i(fmt, *args)
    @JvmStatic fun info(t: Throwable?, fmt: String, vararg args: Any?) = i(t, fmt, *args)
    @JvmStatic fun warn(fmt: String, vararg args: Any?) = w(fmt, *args)
    @JvmStatic fun warn(t: Throwable?, fmt: String, vararg args: Any?) = w(t, fmt, *args)
    @JvmStatic fun error(fmt: String, vararg args: Any?) = e(fmt, *args)
    @JvmStatic fun error(t: Throwable?, fmt: String, vararg args: Any?) = e(t, fmt, *args)
    /**
     * Both log at warning level, with msg as the message.
     */
    @JvmStatic fun logThrowable(t: Throwable?, msg: String) = w(t, msg)
    @JvmStatic fun logMessage(msg: String) = w(msg)
}
