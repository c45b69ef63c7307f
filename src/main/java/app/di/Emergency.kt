/*
 * Turns the emergency state into the text to show, and switches to null by itself once the
 * message's expiry time has passed.
 */
package app.di

import app.state.ActiveMessage
import app.state.StatusMessage
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transformLatest

/** The text of an [ActiveMessage] while it is set and not expired, else null. */
@OptIn(ExperimentalCoroutinesApi::class)
fun emergencyText(state: StateFlow<StatusMessage>): Flow<String?> = state.transformLatest { s ->
    val left = if (s is ActiveMessage) s.expiresAtEpochMs - System.currentTimeMillis() else 0L
    // transformLatest cancels this wait when a new state arrives. For example, an expiry 5000 ms
    // from now emits the text, sleeps 5000 ms and then emits null.
    if (s is ActiveMessage && left > 0) {
        emit(s.message)
        delay(left)
    }
    // This line is also reached for an expired message or a non-message state.
    // distinctUntilChanged drops the repeated nulls.
    emit(null)
}.distinctUntilChanged()
