package app.hdmi

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import app.di.AppContainer
import logging.AppLogger
import app.receiver.PowerReceiver
import app.state.PowerConfig
import app.state.PowerMode
import app.state.Weekday
import java.util.Calendar

/**
 * Schedules Power ON/OFF transitions through AlarmManager. The next
 * occurrence of a "turn on" or "turn off" event is computed from the
 * current [PowerConfig], and the corresponding alarm fires a broadcast
 * that the [PowerReceiver] consumes.
 *
 * [applySchedule] cancels any previously scheduled transitions and arms
 * the next one.
 *
 * Doze compatibility:
 *   * setExactAndAllowWhileIdle works in Doze.
 *   * On Android 12+ exact alarms may not be allowed; then we fall back
 *     to setAndAllowWhileIdle (inexact).
 */
internal class PowerScheduler(
    private val context: Context,
    private val settings: AppContainer,
    private val controller: HdmiCecController,
) {
    private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val receiver = PowerReceiver(2, this)
    private var receiverRegistered = false

    /**
     * Request code picks the slot: extras are ignored when PendingIntents are matched, so REQ_ON
     * and REQ_OFF keep the ON and OFF alarms apart, and FLAG_UPDATE_CURRENT swaps in the newest
     * extras.
     */
    fun createPendingIntent(turnOn: Boolean, expected: Boolean): PendingIntent {
        val intent = Intent(ACTION_POWER_TRANSITION).apply {
            setPackage(context.packageName)
            putExtra(EXTRA_TURN_ON, turnOn)
        }
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                (if (expected) PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_IMMUTABLE)
        return PendingIntent.getBroadcast(context, if (turnOn) REQ_ON else REQ_OFF, intent, flags)
    }

    /**
     * Calendar numbers days SUNDAY=1 to SATURDAY=7, so any value not matched above maps to SUN.
     */
    private fun weekdayOf(c: Calendar): Weekday = when (c.get(Calendar.DAY_OF_WEEK)) {
        Calendar.MONDAY -> Weekday.MON
        Calendar.TUESDAY -> Weekday.TUE
        Calendar.WEDNESDAY -> Weekday.WED
        Calendar.THURSDAY -> Weekday.THU
        Calendar.FRIDAY -> Weekday.FRI
        Calendar.SATURDAY -> Weekday.SAT
        else -> Weekday.SUN    // Calendar.SUNDAY
    }

    fun applySchedule(power: PowerConfig) {
        val schedule = power.schedule

        // Register receiver once
        if (!receiverRegistered) {
            val filter = IntentFilter(ACTION_POWER_TRANSITION)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                @Suppress("DEPRECATION")
                context.registerReceiver(receiver, filter)
            }
            receiverRegistered = true
        }

        // Always clear existing schedules first to avoid dupes
        val pendingOn = createPendingIntent(turnOn = true, expected = false)
        val pendingOff = createPendingIntent(turnOn = false, expected = false)
        // Both alarms are cleared before any branch, so switching to ALWAYS_ON or MANUAL also
        // drops a pending transition.
        alarmManager.cancel(pendingOn)
        alarmManager.cancel(pendingOff)

        when (power.mode) {
            PowerMode.ALWAYS_ON -> {
                AppLogger.i("Power: ALWAYS_ON \u2014 no schedule")
                controller.powerOn()
                return
            }
            PowerMode.MANUAL -> {
                AppLogger.i("Power: MANUAL \u2014 waiting for tv_on/tv_off commands")
                return
            }
            PowerMode.AUTO -> { /* proceed to computing schedule */ }
        }

        if (schedule == null) {
            AppLogger.w("Power: AUTO but no schedule \u2014 staying ON")
            controller.powerOn()
            return
        }

        // Find the next ON or OFF transition, from today up to 7 days ahead
        val now = Calendar.getInstance()
        // Minutes since midnight, e.g. 14:30 gives 870.
        val nowMin = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)

        // Helper to convert (Calendar, minutes) to epoch ms
        fun toTimeMillis(c: Calendar, minutes: Int): Long {
            c.set(Calendar.HOUR_OF_DAY, minutes / 60)
            c.set(Calendar.MINUTE, minutes % 60)
            c.set(Calendar.SECOND, 0)
            c.set(Calendar.MILLISECOND, 0)
            return c.timeInMillis
        }

        var next: Transition? = null

        // Eight days, 0..7 inclusive, so today's weekday next week is still reached once today's
        // times have passed. With only Monday scheduled and the check running Monday after OFF,
        // offset 7 is chosen.
        for (offset in 0..7) {
            val probe = Calendar.getInstance().apply { add(Calendar.DATE, offset) }
            val day = schedule[weekdayOf(probe)] ?: continue
            when {
                // ON is tested before OFF. Today yields ON before onMinutes, OFF before
                // offMinutes, and otherwise falls through to later days.
                offset == 0 && nowMin < day.onMinutes -> {
                    next = Transition(toTimeMillis(probe, day.onMinutes), true)
                }
                offset == 0 && nowMin < day.offMinutes -> {
                    next = Transition(toTimeMillis(probe, day.offMinutes), false)
                }
                offset > 0 -> {
                    // A later day: its ON time comes next
                    next = Transition(toTimeMillis(probe, day.onMinutes), true)
                }
                else -> continue
            }
            break
        }

        // Null only when no weekday in the schedule has an entry.
        if (next == null) {
            AppLogger.w("Power: AUTO but no schedule \u2014 staying ON")
            controller.powerOn()
            return
        }

        val nextMs = next.epochMs
        val turnOn = next.turnOn
        AppLogger.i("Power: AUTO \u2014 next %s at %d ms from now", if (turnOn) "ON" else "OFF", nextMs - System.currentTimeMillis())

        // Set initial power state based on current schedule.
        if (schedule != null) {
            val currentDay = Calendar.getInstance()
            val currentTime = currentDay.get(Calendar.HOUR_OF_DAY) * 60 + currentDay.get(Calendar.MINUTE)
            val todaySchedule = schedule[weekdayOf(currentDay)]
            // ON only inside the half-open window [onMinutes, offMinutes); if offMinutes <=
            // onMinutes the screen is set OFF.
            if (todaySchedule != null && currentTime >= todaySchedule.onMinutes && currentTime < todaySchedule.offMinutes) {
                controller.powerOn()
            } else {
                controller.powerOff()
            }
        }

        val pending = createPendingIntent(turnOn = turnOn, expected = false)
        // canScheduleExactAlarms exists only from Android 12 (S); earlier versions always take the
        // exact path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            !alarmManager.canScheduleExactAlarms()) {
            // Fall back to inexact.
            alarmManager.setAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP, nextMs, pending
            )
            AppLogger.w("Power: SCHEDULE_EXACT_ALARM denied, using setAndAllowWhileIdle")
            return
        }

        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextMs, pending)
    }

    /** The alarm's broadcast, handed on by [PowerReceiver]: switch the TV, then arm the next transition. */
    fun onAlarm(intent: Intent) {
        if (intent.getBooleanExtra(EXTRA_TURN_ON, false)) controller.powerOn() else controller.powerOff()
        applySchedule(settings.manifest.value.power)
    }

    /** Follows the manifest's power settings. */
    suspend fun run(container: AppContainer) {
        container.manifest.collect { applySchedule(it.power) }
    }

    /** Cancels both alarms and unregisters the receiver. */
    fun release() {
        alarmManager.cancel(createPendingIntent(turnOn = true, expected = false))
        alarmManager.cancel(createPendingIntent(turnOn = false, expected = false))
        if (receiverRegistered) {
            context.unregisterReceiver(receiver)
            receiverRegistered = false
        }
    }

    private companion object {
        const val ACTION_POWER_TRANSITION = "com.example.player.action.POWER_TRANSITION"
        private const val EXTRA_TURN_ON = "turn_on"
        private const val REQ_ON = 1001
        private const val REQ_OFF = 1002
    }
}
