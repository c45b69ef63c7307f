/*
 * Checks that the container's emergency flow yields the message text while an unexpired message is
 * in settingsState. It yields null after the message expires, when its end time has already
 * passed, and when another state replaces it.
 */
package app.di

import app.state.ActiveMessage
import app.state.PlayItemContinuation
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppContainerTest {
    /**
     * The singleton is cleared before from, so each test gets a new container and none is left
     * over from another test.
     */
    private val container = run {
        AppContainer.instance = null
        AppContainer.from(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        // Cleared again so a later test never receives this container.
        AppContainer.instance = null
    }

    @Test
    fun emergencyShowsTheMessageUntilItExpiresOrIsCleared() = runBlocking {
        assertNull(container.emergency.first())
        container.settingsState.value = ActiveMessage("Evacuate", System.currentTimeMillis() + 300)
        // The message expires 300 ms later, so take(2) sees the text first and then null once the
        // end time passes; the test waits that long.
        assertEquals(listOf("Evacuate", null), container.emergency.take(2).toList())

        // An end time already 1 ms in the past is never shown.
        container.settingsState.value = ActiveMessage("Old", System.currentTimeMillis() - 1)
        assertNull(container.emergency.first())
        container.settingsState.value = ActiveMessage("Fire", System.currentTimeMillis() + 60_000)
        assertEquals("Fire", container.emergency.first())
        container.settingsState.value = PlayItemContinuation
        assertNull(container.emergency.first())
    }
}
