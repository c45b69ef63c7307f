/*
 * Drives PowerScheduler and HdmiCecController through Robolectric's alarm shadow. Each test fixes
 * the local hour with clockAt, applies a config whose only scheduled day is today with an
 * 08:00–18:00 window, and checks the power state and the pending alarm times. The last two tests
 * check CEC power-on through a fake hdmi_control service, and that CEC is switched off after
 * repeated failures.
 */
package app.hdmi

import android.app.AlarmManager
import android.content.Context
import android.content.ContextWrapper
import android.hardware.hdmi.HdmiTvClient
import android.os.Looper
import app.di.AppContainer
import app.state.DaySchedule
import app.state.Orientation
import app.state.PlayManifest
import app.state.PowerConfig
import app.state.PowerMode
import app.state.Weekday
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The scheduler reads the wall clock through Calendar, so the tests move the default time zone to put
 * "now" at a chosen local hour, and schedule the weekday that it then is (standing in for Monday).
 */
@RunWith(RobolectricTestRunner::class)
class PowerSchedulerTest {
    private val ctx = RuntimeEnvironment.getApplication()
    /**
     * Shadow of the alarm service; its scheduledAlarms lists the alarms the scheduler left
     * pending.
     */
    private val alarms = shadowOf(ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    /**
     * Saved so tearDown can restore the zone that clockAt replaces.
     */
    private val zone = TimeZone.getDefault()
    private lateinit var container: AppContainer
    private lateinit var cec: HdmiCecController

    @Before fun setUp() {
        AppContainer.instance = null
        container = AppContainer.from(ctx)
        cec = HdmiCecController(ctx, container)
    }

    @After fun tearDown() {
        TimeZone.setDefault(zone)
        AppContainer.instance = null
    }

    /** Local time becomes [hour]:00:30 today; returns today's weekday. */
    private fun clockAt(hour: Int): Weekday {
        val day = 86_400_000L
        // Offset that makes local time hour:00:30. Example: at 10:00:00 UTC time of day with hour
        // 7, the offset is 25,230,000 − 36,000,000 = −10,770,000 ms, and 10:00:00 minus 2:59:30
        // gives 07:00:30.
        var offset = (hour * 3_600_000L + 30_000L - System.currentTimeMillis() % day) % day
        // Kotlin's % keeps the sign, so either bound can be crossed; these two lines fold the
        // offset into ±12 hours.
        if (offset > day / 2) offset -= day
        if (offset < -day / 2) offset += day
        // SimpleTimeZone has no daylight rule, so the offset stays fixed for the whole test.
        TimeZone.setDefault(SimpleTimeZone(offset.toInt(), "test"))
        // Calendar numbers Sunday 1 to Saturday 7; (d + 5) % 7 sends Monday (2) to index 0 and
        // Sunday (1) to index 6.
        return Weekday.entries[(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7]
    }

    /**
     * Epoch millis of hour:00 sharp, days from today in the current default zone, to compare with
     * alarm trigger times.
     */
    private fun at(days: Int, hour: Int) = Calendar.getInstance().apply {
        add(Calendar.DATE, days)
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /**
     * The window runs from 8 * 60 to 18 * 60 minutes, that is 08:00 to 18:00, on the one given
     * day; a null day gives no schedule map.
     */
    private fun power(day: Weekday?, mode: PowerMode = PowerMode.AUTO, cec: Boolean = false) =
        PowerConfig(mode, cec, if (day == null) null else mapOf(day to DaySchedule(8 * 60, 18 * 60)))

    private fun manifest(power: PowerConfig) =
        PlayManifest(null, null, 1, Orientation.LANDSCAPE, emptyList<Any>(), null, power, true, emptyList<Any>())

    @Test fun beforeTodaysWindowItTurnsOffAndArmsTodaysOn() {
        // 07:00:30 is before the 08:00 start, so the power is off and the only alarm is today at
        // 08:00.
        val today = clockAt(7)
        PowerScheduler(ctx, container, cec).applySchedule(power(today))
        assertEquals(PowerState.OFF, cec.flow.value)
        assertEquals(listOf(at(0, 8)), alarms.scheduledAlarms.map { it.triggerAtTime })
    }

    @Test fun afterTodaysWindowTheNextOnIsAWeekLater() {
        // At 19:00:30 today's window has ended and no other day is scheduled, so the next start is
        // the same weekday seven days on.
        val today = clockAt(19)
        PowerScheduler(ctx, container, cec).applySchedule(power(today))
        assertEquals(PowerState.OFF, cec.flow.value)
        assertEquals(listOf(at(7, 8)), alarms.scheduledAlarms.map { it.triggerAtTime })
    }

    @Test fun theAlarmBroadcastTurnsThePowerOnAndArmsTheOff() {
        val today = clockAt(7)
        container.setManifest(manifest(power(today)))
        PowerScheduler(ctx, container, cec).applySchedule(power(today))
        val alarm = alarms.scheduledAlarms.single()
        // The clock moves into the window before the alarm's PendingIntent is sent, and idling the
        // main looper delivers the broadcast; the scheduler then turns the power on and arms the
        // 18:00 off.
        clockAt(8)
        alarm.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PowerState.ON, cec.flow.value)
        assertEquals(listOf(at(0, 18)), alarms.scheduledAlarms.map { it.triggerAtTime })
    }

    @Test fun switchingToManualDropsThePendingTransition() {
        val today = clockAt(7)
        val scheduler = PowerScheduler(ctx, container, cec)
        scheduler.applySchedule(power(today))
        scheduler.applySchedule(power(today, PowerMode.MANUAL))
        // MANUAL leaves no alarm pending, not even the one the AUTO schedule set.
        assertEquals(emptyList<Any>(), alarms.scheduledAlarms)
    }

    @Test fun powerOnSelectsTheTvThroughTheHdmiService() {
        val tv = TvClient()
        // A context whose hdmi_control service is the fake; every other service passes through.
        val service = object : ContextWrapper(ctx) {
            override fun getSystemService(name: String): Any? = if (name == "hdmi_control") HdmiService(tv) else super.getSystemService(name)
        }
        container.setManifest(manifest(power(null, PowerMode.MANUAL, cec = true)))
        HdmiCecController(service, container).powerOn()
        assertEquals(listOf(0), tv.selected)
    }

    /** The hdmi_control service's TV client, with HdmiTvClient's deviceSelect, which takes no null callback. */
    class TvClient {
        val selected = mutableListOf<Int>()
        fun deviceSelect(address: Int, callback: HdmiTvClient.SelectCallback) { selected += address }
    }

    class HdmiService(private val tv: TvClient) {
        fun getTvClient() = tv
    }

    @Test fun threeCecFailuresInARowDisableCec() {
        // No hdmi_control service here, so every CEC call fails.
        container.setManifest(manifest(power(null, PowerMode.MANUAL, cec = true)))
        cec.powerOff()
        cec.powerOn()
        // Two failures in a row leave CEC on; the third disables it, and the state still records
        // OFF.
        assertFalse(cec.cecDisabled)
        cec.powerOff()
        assertTrue(cec.cecDisabled)
        assertEquals(PowerState.OFF, cec.flow.value)
    }
}
