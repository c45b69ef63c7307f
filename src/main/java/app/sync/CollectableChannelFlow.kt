/*
 * An abstract type with one suspend collectTo, which sends its values into the channel of the
 * given ProducerScope.
 */
package app.sync

import kotlinx.coroutines.channels.ProducerScope

/**
 * Stand-in for kotlinx.coroutines' ChannelFlow, whose collectTo is protected. Only the dead
 * library lambda collectChannelFlow (app/sync/SyncTasks.kt) names it.
 */
abstract class CollectableChannelFlow {
    abstract suspend fun collectTo(scope: ProducerScope<Any?>)
}
