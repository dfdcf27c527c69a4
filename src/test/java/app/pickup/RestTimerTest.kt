/*
 * Checks RestTimerScheduler under Robolectric. Scheduling sets one alarm and posts notification
 * 4202 with a countdown that a main-looper ticker refreshes. When the alarm fires, the countdown
 * ends and an alert plays whose audio focus depends on the mode.
 */
package app.pickup

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.media.AudioManager
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystem
import java.time.Duration

// Lets System.currentTimeMillis() in the ticker, the notification and the receiver follow Robolectric's clock.
@Config(instrumentedPackages = ["app.pickup", "com.evvirio.fitnesstracker"])
@RunWith(RobolectricTestRunner::class)
class RestTimerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    private val mainLooper = shadowOf(Looper.getMainLooper())

    /**
     * Reads the text of notification 4202, and fails if that notification has not been posted.
     */
    private fun restText() = notifications.getNotification(4202).extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    @Test
    fun scheduleSetsOneAlarmAndCountsDown() {
        val now = ShadowSystem.currentTimeMillis()
        RestTimerScheduler.schedule(app, now + 60_000, "duck", false)
        // Rescheduling replaces the first alarm, so only the later trigger time is left.
        RestTimerScheduler.schedule(app, now + 90_000, "duck", false)
        assertEquals(listOf(now + 90_000), alarms.scheduledAlarms.map { it.triggerAtMs })
        // The 90 000 ms left are shown as minutes and seconds, 1:30.
        assertEquals("1:30 left", restText())
        // Moving the main looper's clock by 5.5 s runs the ticker, which brings the text down to
        // 1:25.
        mainLooper.idleFor(Duration.ofMillis(5_500))
        assertEquals("1:25 left", restText())
    }

    @Test
    fun theAlarmEndsTheCountdownAndPlaysTheAlertWithTheModesFocus() {
        val audio = shadowOf(app.getSystemService(AudioManager::class.java))
        // "pause" expects transient focus and "duck" transient focus that lets others duck. Both
        // rounds run in one test, so the end of the first round must not carry into the second.
        for ((mode, focus) in listOf("pause" to AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, "duck" to AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)) {
            RestTimerScheduler.schedule(app, ShadowSystem.currentTimeMillis() + 30_000, mode, false)
            // Fires the pending alarm directly instead of waiting out the 30 s.
            alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
            mainLooper.idle()
            assertEquals(focus, audio.lastAudioFocusRequest.durationHint)
            assertNull(RestTimerScheduler.scheduledAt)
            assertEquals("Rest over", restText())
            // A ticker still pending would show the time left again.
            mainLooper.idleFor(Duration.ofSeconds(2))
            assertEquals("Rest over", restText())
        }
    }
}
