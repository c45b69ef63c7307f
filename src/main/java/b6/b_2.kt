package b6

import kotlinx.coroutines.channels.ProducerScope

/**
 * Stand-in, under its shrunk name, for kotlinx.coroutines' ChannelFlow, whose collectTo is
 * protected. Only the dead library lambda collectChannelFlow (app/sync/SyncTasks.kt) names it.
 */
abstract class b_2 {
    abstract suspend fun collectTo(scope: ProducerScope<Any?>)
}
