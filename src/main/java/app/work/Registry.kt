/*
 * A plain holder whose lateinit fields must be assigned before use; refresh runs the monitor and
 * suspends until it returns.
 */
package app.work

import app.di.AppContainer
import app.remote.ConnectionMonitor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Holds the player screen's [ConnectionMonitor], the scope it runs in and its job. */
class Registry {
    lateinit var container: AppContainer
    lateinit var monitor: ConnectionMonitor
    lateinit var scope: CoroutineScope
    var job: Job? = null

    suspend fun refresh() = monitor.run()
}
