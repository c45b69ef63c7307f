/*
 * Three stateless singletons under a sealed interface, so a when over a PlayerStatus can cover
 * every case without an else branch.
 */
package playback

/** What the status overlay tells: nothing while content plays, "syncing" before the first manifest, "no content" for an empty one. */
sealed interface PlayerStatus

object ReadyStatus : PlayerStatus

object SyncingStatus : PlayerStatus

object NoContentStatus : PlayerStatus
