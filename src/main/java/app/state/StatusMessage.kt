/*
 * Marker interface for the emergency state. PlayItemContinuation prints as None in logs.
 */
package app.state

/** The emergency-message state: an ActiveMessage, or PlayItemContinuation for none. */
interface StatusMessage

/** No emergency message is shown. */
object PlayItemContinuation : StatusMessage {
    override fun toString() = "None"
}
