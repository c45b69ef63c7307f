/*
 * Wraps a StartupCoroutine of a fixed kind as a suspend block over a CoroutineScope, so the
 * activity's startup work can be launched like any other coroutine body.
 */
package androidx.lifecycle

import com.elratro.player.ui.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** MainActivity's launch block for [StartupCoroutine] of the given kind (3 = load the cached manifest). */
class StartupLaunchBlock(
    private val activity: MainActivity,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A new StartupCoroutine is built on every invocation, so running the block twice starts
        // the work twice.
        StartupCoroutine(kind, null, activity).invoke(scope)
    }
}
