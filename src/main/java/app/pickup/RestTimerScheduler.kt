/*
 * Arms a rest countdown. schedule records the deadline, shows the rest notification and replaces
 * any queued CountdownTicker with a new one posted to the main thread. It then sets an RTC wake-up
 * alarm that broadcasts to RestTimerReceiver, carrying the audio mode as an extra. cancelPending
 * removes only the queued ticker, not the alarm.
 */
package app.pickup

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.evvirio.fitnesstracker.RestTimerReceiver

internal object RestTimerScheduler {
    @JvmField val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Kept so that cancelPending can remove the exact runnable that was last posted.
     */
    private var pendingTick: CountdownTicker? = null

    @Volatile var scheduledAt: Long? = null

    var onScheduled: ((Long) -> Unit)? = null

    /**
     * The fixed request code and FLAG_UPDATE_CURRENT make each call return the same PendingIntent
     * with refreshed extras, so a new alarm replaces the previous one.
     */
    fun createPendingIntent(
        context: Context,
        mode: String?,
    ): PendingIntent =
        PendingIntent.getBroadcast(
            context,
            4203,
            Intent(context, RestTimerReceiver::class.java).putExtra("audioMode", mode),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )

    fun schedule(
        context: Context,
        deadlineMs: Long,
        mode: String,
        notifyListener: Boolean,
    ): Boolean {
        val applicationContext = context.applicationContext
        scheduledAt = deadlineMs
        GymNotifications.createChannel(applicationContext)
        GymNotifications.showRest(deadlineMs, applicationContext)
        // Removes a ticker still queued from an earlier call before the new one is posted.
        cancelPending()
        CountdownTicker(deadlineMs, applicationContext)
            .also { pendingTick = it }
            .also(mainHandler::post)
        // Exact alarms need special access on API 31+; otherwise fall back to an inexact one.
        val alarmManager = applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // For example, on API 30 this is true without any check, while on API 31+ it follows
        // canScheduleExactAlarms.
        val useExactAlarm =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()

        try {
            if (useExactAlarm) {
                alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    deadlineMs,
                    createPendingIntent(applicationContext, mode),
                )
            } else {
                alarmManager.set(
                    AlarmManager.RTC_WAKEUP,
                    deadlineMs,
                    createPendingIntent(applicationContext, mode),
                )
            }
        } catch (e: SecurityException) {
            // If the exact call throws SecurityException, an inexact alarm is set instead, and the
            // returned value is still useExactAlarm.
            alarmManager.set(
                AlarmManager.RTC_WAKEUP,
                deadlineMs,
                createPendingIntent(applicationContext, mode),
            )
        }

        // With false, callers can re-arm the timer without firing onScheduled.
        if (notifyListener) {
            onScheduled?.invoke(deadlineMs)
        }
        return useExactAlarm
    }

    @JvmStatic fun cancelPending() {
        val tick = pendingTick

        if (tick != null) {
            mainHandler.removeCallbacks(tick)
        }

        pendingTick = null
    }
}
